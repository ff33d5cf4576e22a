/*
 * Shows the screen for a completed background check and, once the host activity exists, wires its
 * check button to open a fixed web page through the app-wide navigator.
 */
package com.telnovex.ppa.fragments.coach_reg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;

public class BackgroundCompleteFragment extends Fragment {

    public static Fragment newInstance() {
        return  new BackgroundCompleteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background_complete, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button is looked up on the activity, not on the inflated view, so the layout must
        // already be attached when onActivityCreated runs.
        getActivity().findViewById(R.id.bacg_check_btn).setOnClickListener(view -> {
            PPAApp.app().getNavigator().navigateToWeb(
                    getActivity(),  "https://signup.coaching.example/site/");
        });
    }
}
