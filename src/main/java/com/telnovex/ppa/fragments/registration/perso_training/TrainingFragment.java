/*
 * Presents a choice between group and individual training and reports the choice to the host
 * activity. onAttach captures the host as a TrainingTypeSelectedListener. Each of the two layouts
 * has a click handler that calls the matching listener method. onCreateView also sets the
 * registration title in the toolbar through MainActivity.
 */
package com.telnovex.ppa.fragments.registration.perso_training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.listeners.registration.perso_training.TrainingTypeSelectedListener;

public class TrainingFragment extends Fragment {

    private RelativeLayout rlIndividualTraining, rlGroupTraining;
    private TrainingTypeSelectedListener trainingTypeSelectedListener;
    private MainActivity activity;

    public TrainingFragment() {
    }

    public static Fragment newInstance() {
        return new TrainingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_training, container, false);

        // The host is cast to MainActivity, so this fragment only works inside that activity.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_registration), true);

        rlGroupTraining = (RelativeLayout) v.findViewById(R.id.rlGroupTraining);
        rlGroupTraining.setOnClickListener((View view) -> {
            // Clicks do nothing while no listener is set.
            if(trainingTypeSelectedListener != null)
                trainingTypeSelectedListener.groupTrainingSelected();
        });

        rlIndividualTraining = (RelativeLayout) v.findViewById(R.id.rlIndividualTraining);
        rlIndividualTraining.setOnClickListener((View view) -> {
            if(trainingTypeSelectedListener != null)
                trainingTypeSelectedListener.individualTrainingSelected();
        });

        return v;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Attachment fails with a ClassCastException if the host does not implement
            // TrainingTypeSelectedListener.
            trainingTypeSelectedListener = (TrainingTypeSelectedListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + "must implement TeamTypeSelectedListener");
        }
    }
}
