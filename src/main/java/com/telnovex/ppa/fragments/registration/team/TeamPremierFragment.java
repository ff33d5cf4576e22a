/*
 * Lets the user join a premier team in one of three ways: enter a team code that the server
 * validates, open tryouts, or go to free-agent registration once the server reports it open. The
 * host activity must implement TeamCodeListener. onAttach casts the host to it, and each forward
 * step (teamCodeValid, goToTryouts, goToFreeAgents) is reported through it. Views are found and
 * click handlers wired in onActivityCreated, which runs after onAttach, so the listener is set
 * before any handler can fire. Both server calls are asynchronous Retrofit requests handled in
 * anonymous callbacks.
 */
package com.telnovex.ppa.fragments.registration.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.TeamResponse;
import com.telnovex.ppa.data.model.registration.ValidateCodeResponse;
import com.telnovex.ppa.data.model.registration.programs.RegistrationStatusModel;
import com.telnovex.ppa.listeners.TeamCodeListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamPremierFragment extends Fragment {
    private static final String TAG = "TeamFragment";
    /**
     * Assigned in onAttach and called from every click handler and from the free-agent status
     * callback.
     */
    private TeamCodeListener listener;
    private RelativeLayout tryoutCard,freeAgentCard;
    private EditText teamCodeEdit;
    private Button applyCodeButton;

    public static Fragment newInstance() {
        return new TeamPremierFragment();
    }
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_team_premier, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Fails fast when the host does not implement TeamCodeListener, rethrowing with the
            // host's description in the message.
            listener = (TeamCodeListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + "must implement TeamCodeListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        // The lookups go through the activity, so they find whichever views in the activity's
        // hierarchy carry these ids.
        applyCodeButton = activity.findViewById(R.id.apply_code_btn);
        tryoutCard = activity.findViewById(R.id.tryout_card);
        freeAgentCard = activity.findViewById(R.id.free_agent_card);
        teamCodeEdit = activity.findViewById(R.id.team_code_edit);

        applyCodeButton.setOnClickListener(view -> validateTeamCode());
        tryoutCard.setOnClickListener(view -> listener.goToTryouts());
        // The free-agent card does not navigate directly; it first asks the server for the status
        // of the "freeagent" program.
        freeAgentCard.setOnClickListener(view -> getRegistrationStatus("freeagent"));
    }
    /**
     * Only a successful response whose status equals "Open" exactly (case-sensitive) continues to
     * free agents. Any other status shows a dialog with the server's description. An unsuccessful
     * HTTP response does nothing visible, and a network failure goes to
     * APIUtils.onFailureHandling.
     */
    private void getRegistrationStatus(String programType) {
        PPAApp.app().service().getRegistrationStatus(UserPreferences.getUserToken(), programType)
                .enqueue(new Callback<RegistrationStatusModel>() {
                    @Override
                    public void onResponse(Call<RegistrationStatusModel> call, Response<RegistrationStatusModel> response) {
                        if(response.isSuccessful()) {
                            if(response.body().getStatus().equals("Open")) {
                                listener.goToFreeAgents();
                            } else {
                                // The response can arrive after the fragment has left its
                                // activity, and the dialog needs an activity context, so it is
                                // skipped then.
                                if (getActivity() == null) return;
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(R.string.registration_closed_str)
                                        .setMessage(response.body().getDescription())
                                        .setNeutralButton("OK", (dialog, i) -> {
                                            dialog.dismiss();
                                        })
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RegistrationStatusModel> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    private void validateTeamCode() {
        // A request is sent only when Utils.emptyField reports the field not empty; otherwise the
        // field shows an error and nothing is sent.
        if(!Utils.emptyField(teamCodeEdit.getText().toString())) {
            Utils.hideKeyboard(getActivity());
            String teamCode = teamCodeEdit.getText().toString();

            PPAApp.app().service().validateTeamCode(UserPreferences.getUserToken(), teamCode)
                    .enqueue(new Callback<ValidateCodeResponse>() {
                        @Override
                        public void onResponse(Call<ValidateCodeResponse> call, Response<ValidateCodeResponse> response) {
                            // Drops the response if the fragment is no longer attached, since the
                            // toasts and listener call below belong to a live screen.
                            if (getActivity() == null) return;
                            if (response.isSuccessful()) {
                                // getSuccess is a boxed Boolean, so it is null-checked before
                                // unboxing. Both null and false take the else branch and show the
                                // capacity message.
                                if(response.body().getSuccess() != null && response.body().getSuccess()) {
                                    Toast.makeText(getActivity(), "Valid Code!", Toast.LENGTH_SHORT).show();
                                    TeamResponse team = response.body().getTeam();
                                    // The host receives the validated team's id and name from the
                                    // response body.
                                    listener.teamCodeValid(team.getId(), team.getName());
                                } else {
                                    // This toast uses the application context rather than the
                                    // activity.
                                    Toast.makeText(PPAApp.app(), "Team capacity is filled!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A non-2xx response's error body goes to
                                // APIUtils.getErrorMessage, and its return value is not used here.
                                APIUtils.getErrorMessage(response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<ValidateCodeResponse> call, Throwable t) {
                            Log.i(TAG, "onResponse: ", t);
                            APIUtils.onFailureHandling(t);
                        }
                    });
        } else {
            teamCodeEdit.setError(getActivity().getResources().getString(R.string.blank_error));
        }
    }
}
