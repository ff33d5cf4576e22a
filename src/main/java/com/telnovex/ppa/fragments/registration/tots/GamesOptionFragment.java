/*
 * Offers two registration choices: tapping the register row hands control to the hosting activity
 * through its games selection listener, while tapping the class row opens a fixed web page through
 * the app navigator. The listener is stored in onAttach, which runs before the view exists, so a
 * click can reach it. The host must implement the listener, since the cast fails otherwise. View
 * setup also retitles the toolbar, so the host must be a MainActivity.
 */
package com.telnovex.ppa.fragments.registration.tots;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.listeners.registration.tots.GamesSelectionListener;

public class GamesOptionFragment extends Fragment {
    private static final String TOTS_URL = "https://www.youthleague.example/totsregistration";
    private RelativeLayout rlRegister, rlCreateClass;
    private MainActivity activity;
    private GamesSelectionListener listener;

    public static Fragment newInstance() {
        return new GamesOptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tots, container, false);
        // The cast ties this fragment to MainActivity. The activity is kept in a field so the web
        // link handler can pass it to the navigator later.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_registration), true);
        rlRegister = view.findViewById(R.id.rlRegister);
        rlRegister.setOnClickListener(v -> {
            // The null check turns a tap into a no-op when no listener is stored.
            if (null != listener)
                listener.onGamesSelected();
        });
        rlCreateClass = view.findViewById(R.id.rlCreateClass);
        rlCreateClass.setOnClickListener(v -> PPAApp.app().getNavigator().navigateToWeb(activity, TOTS_URL));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (GamesSelectionListener) context;
        } catch (ClassCastException e) {
            // Rethrown with a message that names the interface the host is missing.
            throw new ClassCastException(context.toString() + "must implement GamesSelectionListener");
        }
    }
}
