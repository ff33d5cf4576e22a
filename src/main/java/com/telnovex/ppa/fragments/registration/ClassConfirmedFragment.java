/*
 * Confirmation screen that sets the toolbar title and lets the user return to the start of the
 * flow. The host must be a MainActivity that implements PreviousFragmentListener. onAttach stores
 * the listener, onCreateView stores the activity and inflates the layout, and onActivityCreated
 * wires the return button.
 */
package com.telnovex.ppa.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.listeners.registration.clinics.PreviousFragmentListener;

public class ClassConfirmedFragment extends Fragment {

    private static final String TAG = "ClassConfirmedFragment";
    private static final String PARENT_REQUEST = "parent_request";
    private MainActivity activity;
    private PreviousFragmentListener listener;
    private Button returnToHomePage;

    public static Fragment newInstance() {
        return new ClassConfirmedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_class_confirmed), true);

        View view = inflater.inflate(R.layout.fragment_start_classes_confirmed, container, false);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            // The cast failure is rethrown with a message that names the interface the host must
            // implement.
            throw new ClassCastException(context.toString() + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    private void initViews() {
        // The button is found through the activity's views, so this runs only after the fragment's
        // layout is attached, which is why it is called from onActivityCreated.
        returnToHomePage = (Button) activity.findViewById(R.id.return_to_home_page);
        returnToHomePage.setOnClickListener(view -> {
            // The listener decides what the first fragment is; this fragment only signals the
            // request.
            listener.goToFirstFragment();
        });
    }
}
