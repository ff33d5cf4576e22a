/*
 * Shows the top-level program choices and reports the pick to the host as a ProgramsChild label.
 * Teams, Personal Training, Events, Leaderships and Academy are passed on at once. Camp and Tots
 * first ask the server whether registration is open and are passed on only if it is; otherwise a
 * dialog shows the server's reason. The host must implement MainProgramSelectedListener.
 */
package com.telnovex.ppa.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.programs.ProgramsChild;
import com.telnovex.ppa.data.model.registration.programs.RegistrationStatusModel;
import com.telnovex.ppa.listeners.MainProgramSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectProgramFragment extends Fragment {
    private TextView tvTeams,
            tvCamps,
            tvTraining,
            tvEvents,
            tvTots,
            tvLeadership,
            tvAcademy;
    private MainProgramSelectedListener listener;

    public static Fragment newInstance() {
        return new SelectProgramFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_program, container, false);
        // Assumes the host is MainActivity and sets the toolbar to the registration title.
        MainActivity activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.program_registration), true);
        tvTeams = view.findViewById(R.id.tvTeams);
        tvTeams.setOnClickListener(v -> {
            // The label string is the only data the listener receives, so it must match what the
            // host expects, for example "Leaderships" with a trailing s.
            listener.mainProgramSelected(new ProgramsChild("Teams"));
        });
        tvCamps = view.findViewById(R.id.tvCamps);
        tvCamps.setOnClickListener(v -> {
            // Camp and Tots go through getRegistrationStatus instead of being selected directly.
            getRegistrationStatus("Camp");
        });

        tvTraining = view.findViewById(R.id.tvTraining);
        tvTraining.setOnClickListener(v -> {
            listener.mainProgramSelected(new ProgramsChild("Personal Training"));
        });

        tvEvents = view.findViewById(R.id.tvEvents);
        tvEvents.setOnClickListener(v -> {
            listener.mainProgramSelected(new ProgramsChild("Events"));
        });

        tvTots = view.findViewById(R.id.tvTots);
        tvTots.setOnClickListener(v -> {
            getRegistrationStatus("Tots");
        });

        tvLeadership = view.findViewById(R.id.tvLeadership);
        tvLeadership.setOnClickListener(v -> {
            listener.mainProgramSelected(new ProgramsChild("Leaderships"));
        });

        tvAcademy = view.findViewById(R.id.tvAcademy);
        tvAcademy.setOnClickListener(v -> {
            listener.mainProgramSelected(new ProgramsChild("Academy"));
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // Every click handler uses this listener, so a host without it is rejected at attach
            // time.
            listener = (MainProgramSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement " +
                    "MainProgramSelectedListener");
        }
    }

    private void getRegistrationStatus(String type) {

        PPAApp.app().service().getRegistrationStatus(UserPreferences.getUserToken(), type).enqueue(

                new Callback<RegistrationStatusModel>() {
                    @Override
                    public void onResponse(Call<RegistrationStatusModel> call, Response<RegistrationStatusModel>
                            response) {
                        // An unsuccessful response is ignored: nothing is selected and no message
                        // is shown.
                        if (response.isSuccessful()) {
                            // Only the exact, case-sensitive status "Open" counts as open; any
                            // other value shows the closed dialog.
                            if (response.body().getStatus().equals("Open")) {
                                // The request uses "Camp", but the listener is given "Camps";
                                // "Tots" is passed on unchanged.
                                if (type.equalsIgnoreCase("Camp")) {
                                    listener.mainProgramSelected(new ProgramsChild("Camps"));
                                } else {
                                    listener.mainProgramSelected(new ProgramsChild(type));
                                }
                            } else {
                                // The response can arrive after the fragment is detached; with no
                                // activity there is nothing to show the dialog on.
                                if (getActivity() == null) return;
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle(R.string.registration_closed_str)
                                        .setMessage(response.body().getDescription())
                                        .setNeutralButton("OK", (dialog, which) -> dialog.dismiss())
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RegistrationStatusModel> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                    }
                }
        );
    }
}
