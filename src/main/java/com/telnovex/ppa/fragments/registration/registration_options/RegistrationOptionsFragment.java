/*
 * Shows the registration options screen. On creation it loads discount tiers into four fixed slots
 * and caches them in preferences. A team code the user enters runs a chain of calls: validate the
 * code, load the team's info, load its rate plans, then show a join popup. The popup hands the
 * team and plan id to the host. The register buttons pass the sport, season and age filters read
 * from the arguments to the host activity. The `team` field carries the built team from the info
 * step to the popup step, and the host must implement both listener interfaces and be a
 * MainActivity.
 */
package com.telnovex.ppa.fragments.registration.registration_options;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.data.model.registration.InfoRateModel;
import com.telnovex.ppa.data.model.registration.TeamResponse;
import com.telnovex.ppa.data.model.registration.ValidateCodeResponse;
import com.telnovex.ppa.data.model.registration.programs.TeamRatePlansModel;
import com.telnovex.ppa.listeners.DevelopmentRegistrationListener;
import com.telnovex.ppa.listeners.registration.free_agent.SelectedFreeAgentsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationOptionsFragment extends Fragment {
    private static final String TAG = "FreeAgentPlanFragment";
    /**
     * Bundle keys under which onCreate looks for the sport, season and age-group filter lists that
     * are later passed to the registration listener.
     */
    private static final String SPORT = "sports";
    private static final String SEASON = "seasons";
    private static final String AGE_GROUP = "ages";

    public EditText teamCodeEdit;
    private RecyclerView fAgentsRecyclerView;

    private SelectedFreeAgentsListener listener;
    private DevelopmentRegistrationListener registrationListener;

    private MainActivity activity;

    private View registerTeam;
    private View registerFreeAgent;

    private List<ClinicsPlanResponse> discountPlans;

    private List<FreeAgentPlanResponse> allResponses = new ArrayList<>();
    /**
     * The filter lists start empty, so the register buttons pass empty lists when the fragment was
     * created without arguments, as newInstance does.
     */
    private ArrayList<String> filteredSports = new ArrayList<>();
    private ArrayList<String> filteredSeasons = new ArrayList<>();
    private ArrayList<String> filteredAgeGroups = new ArrayList<>();

    private boolean allResponsesContainTeamCode = false;
    /**
     * Built by getInfoRatePlan and read by getTeamRatePlans when it opens the popup;
     * getTeamRatePlans is only called after this field has been assigned for the current team id.
     */
    private FreeAgentPlanResponse team;

    private Button applyCodeButton;

    /**
     * Sets no arguments, so onCreate keeps the empty filter lists unless a caller attaches a
     * bundle itself.
     */
    public static Fragment newInstance() {
        return new RegistrationOptionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the sport list is checked; when it is present, the season and age lists are taken
        // from the bundle as they are and are null if those keys are absent.
        if(getArguments() != null && getArguments().getStringArrayList(SPORT) != null) {
            filteredSports = getArguments().getStringArrayList(SPORT);
            filteredSeasons = getArguments().getStringArrayList(SEASON);
            filteredAgeGroups = getArguments().getStringArrayList(AGE_GROUP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_options, container, false);
        // The cast requires the host to be a MainActivity; the stored reference is used for
        // toolbar calls, hiding the keyboard and building dialogs.
        activity = (MainActivity) getActivity();

        // The request starts before the views below are bound; its callback finds the discount
        // views through the activity rather than through this inflated view, so the layout must be
        // attached by the time the response arrives.
        getFreeAgentDiscountPlan();

        teamCodeEdit = view.findViewById(R.id.team_code_edit);
        applyCodeButton = view.findViewById(R.id.apply_code_btn);
        applyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateTeamCode();
            }
        });
        registerTeam = view.findViewById(R.id.register_team);
        registerFreeAgent = view.findViewById(R.id.register_free_agent);

        registerTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerTeam();
            }
        });

        registerFreeAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerFreeAgent();
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the filters action is installed each time the fragment resumes and
        // hidden on pause, so it is shown only while this screen is active.
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setToolbarActionItemTextAndListener(getResources().getString(R.string.filters), (view) -> {
                // Tapping the toolbar's filters action only forwards to the host through
                // SelectedFreeAgentsListener.
                listener.filterFAgentsSelected();
        });
        activity.setToolbarText(getResources().getString(R.string.str_registration), true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Both interfaces are taken from the same context, so the host must implement both;
            // otherwise the ClassCastException is rethrown with the context's text in the message.
            listener = (SelectedFreeAgentsListener) context;
            registrationListener = (DevelopmentRegistrationListener) context;
        } catch (ClassCastException e) {
            // The context does not implement the listener.
            throw new ClassCastException(context.toString() + "must implement SelectedCampsListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {

    }

    /**
     * Fetches the discount tiers with the stored user token. On success the list is saved as JSON
     * in preferences before the slots are filled; on an error response the error body goes to
     * APIUtils and no slot changes.
     */
    private void getFreeAgentDiscountPlan() {

        Call<List<ClinicsPlanResponse>> call = PPAApp.app().service().getFreeAgentPlans(UserPreferences.getUserToken());
        call.enqueue(new Callback<List<ClinicsPlanResponse>>() {
            @Override
            public void onResponse(Call<List<ClinicsPlanResponse>> call, Response<List<ClinicsPlanResponse>> response) {
                if (response.isSuccessful()) {
                    discountPlans = response.body();
                    UserPreferences.saveClinicDiscountPlan(new Gson().toJson(discountPlans));
                    setDiscountsView(discountPlans);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<ClinicsPlanResponse>> call, Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void setDiscountsView(List<ClinicsPlanResponse> response) {
        // Network callbacks can arrive after the fragment is detached; with no activity there are
        // no views to fill, so the method returns.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        TextView discountTeam1 = (TextView) activity.findViewById(R.id.discount_team_1);
        TextView discountTeam2 = (TextView) activity.findViewById(R.id.discount_team_2);
        TextView discountTeam3 = (TextView) activity.findViewById(R.id.discount_team_3);
        TextView discountTeam4 = (TextView) activity.findViewById(R.id.discount_team_4);
        TextView discountValue1 = (TextView) activity.findViewById(R.id.discount_value_1);
        TextView discountValue2 = (TextView) activity.findViewById(R.id.discount_value_2);
        TextView discountValue3 = (TextView) activity.findViewById(R.id.discount_value_3);
        TextView discountValue4 = (TextView) activity.findViewById(R.id.discount_value_4);
        // Layout has four fixed tier slots. Each slot is filled only when the list has an entry
        // for it.
        if(response.size() > 0) {
            discountTeam1.setText(response.get(0).getName());
            setDiscount(response.get(0).getDiscount(), discountValue1);

            // Each further slot needs one more entry; for example, a list of two plans fills slots
            // one and two and leaves slots three and four with their layout text.
            if(response.size() > 1) {
                discountTeam2.setText(response.get(1).getName());
                setDiscount(response.get(1).getDiscount(), discountValue2);
            }

            if(response.size() > 2) {
                discountTeam3.setText(response.get(2).getName());
                setDiscount(response.get(2).getDiscount(), discountValue3);
            }
            if(response.size() > 3) {
                discountTeam4.setText(response.get(3).getName());
                setDiscount(response.get(3).getDiscount(), discountValue4);
            }
        }
    }

    /**
     * Zero shows the full-price string; any other value is inserted as text into the percent
     * format string, so 15 becomes the percent string with "15" in place.
     */
    private void setDiscount(int discount, TextView discountView) {
        if(discount == 0) {
            discountView.setText(R.string.full_price);
        } else {
            discountView.setText(String.format(getResources().getString(R.string.percent_discount), String.valueOf(discount)));
        }
    }

    /**
     * Starts the code chain only for a non-empty field. Each later step (getInfoRatePlan,
     * getTeamRatePlans, openJoinTeamPopUp) runs only when the step before it succeeded.
     */
    private void validateTeamCode() {
        if(!Utils.emptyField(teamCodeEdit.getText().toString())){
            Utils.hideKeyboard(activity);
            String code = teamCodeEdit.getText().toString();
            Call<ValidateCodeResponse> call = PPAApp.app().service().validateTeamCode(UserPreferences.getUserToken(), code);
            call.enqueue(new Callback<ValidateCodeResponse>() {
                @Override
                public void onResponse(Call<ValidateCodeResponse> call, Response<ValidateCodeResponse> response) {
                    // The result is dropped if the fragment has been detached while the request
                    // was in flight.
                    if (getActivity() == null) return;
                    if (response.isSuccessful()) {
                        Log.i("Valid code", "response:" + new Gson().toJson(response.body()));
                        // getSuccess is a Boolean, so a null value is treated like false and shows
                        // the wrong-code dialog instead of going on.
                        if (response.body().getSuccess() != null && response.body().getSuccess()) {
                            Toast.makeText(getActivity(), "Valid Code!", Toast.LENGTH_SHORT).show();
                            TeamResponse team = response.body().getTeam();
                            // Only the team id from the validation response is used; the rest of
                            // the team details come from the next request.
                            getInfoRatePlan(team.getId());
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                    .setTitle("Wrong code")
                                    .setMessage(getResources().getString(R.string.wrong_code))
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        // The Ok button has no action beyond the dialog's own
                                        // dismissal.
                                        @Override
                                        public void onClick(DialogInterface dialog, int witch) {
                                        }
                                    })
                                    .setIcon(R.drawable.ppa_logo);
                            builder.show();
                        }
                    } else {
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
            // An empty field sends no request and shows the blank error on the edit text.
            teamCodeEdit.setError(getActivity().getResources().getString(R.string.blank_error));
        }
    }

    /**
     * Builds the shared `team` object from the info response, mapping the league name into the
     * season field. It then asks for the rate plans; with a null body no further request is made,
     * so no popup appears.
     */
    private void getInfoRatePlan(String teamId) {

        Call<InfoRateModel> call = PPAApp.app().service().getInfoRatePlans(UserPreferences.getUserToken(), teamId);
        call.enqueue(new Callback<InfoRateModel>() {
            @Override
            public void onResponse(Call<InfoRateModel> call, Response<InfoRateModel> response) {
                if (response.isSuccessful()) {

                    Log.i("InfoRateModel", "response:" + new Gson().toJson(response.body()));
                    InfoRateModel responseBody = response.body();
                    team = new FreeAgentPlanResponse();
                    if(responseBody != null) {
                        team.setId(responseBody.getId());
                        team.setName(responseBody.getName());
                        team.setSport(responseBody.getSport());
                        team.setSeason(responseBody.getLeagueName());
                        team.setGender(responseBody.getGender());
                        team.setDescription(responseBody.getDescription());
                        team.setRegistrationDetails(responseBody.getRegistrationDetails());
                        // Price comes from the first rate plan in the info response, for example
                        // plans with rates 40 and 55 give a price of 40; with no plans the price
                        // is 0.
                        if (responseBody.getTeamRatePlans().size() > 0) {
                            team.setPrice(responseBody.getTeamRatePlans().get(0).getRate());
                        } else {
                            team.setPrice(0);
                        }
                        getTeamRatePlans(teamId);
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<InfoRateModel> call, Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Uses the id of the first rate plan returned as the plan id for the popup; a null or empty
     * list shows no popup and no message.
     */
    private void getTeamRatePlans(String teamId) {

        Call<List<TeamRatePlansModel>> call = PPAApp.app().service().getTeamRatePlans(UserPreferences.getUserToken(), teamId);
        call.enqueue(new Callback<List<TeamRatePlansModel>>() {
            @Override
            public void onResponse(Call<List<TeamRatePlansModel>> call, Response<List<TeamRatePlansModel>> response) {
                if (response.isSuccessful()) {

                    Log.i("TeamRatePlansModel", "response:" + new Gson().toJson(response.body()));
                    List<TeamRatePlansModel> responseBody = new ArrayList<TeamRatePlansModel>();
                    responseBody = response.body();
                    if (responseBody != null && !responseBody.isEmpty()) {
                        openJoinTeamPopUp(team, responseBody.get(0).getId());
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<TeamRatePlansModel>> call, Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * The code line reads the edit text at the time the popup opens, so it shows whatever the
     * field holds then, not necessarily the code that was validated if the user has edited it
     * since.
     */
    private void openJoinTeamPopUp(FreeAgentPlanResponse team, int teamPlanId) {

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.code_team_itemview);

        TextView codeEntered = dialog.findViewById(R.id.code_entered);
        TextView teamName = dialog.findViewById(R.id.team_name);
        TextView sportName = dialog.findViewById(R.id.sport_name);
        TextView leagueName = dialog.findViewById(R.id.league_name);
        TextView genderName = dialog.findViewById(R.id.gender_name);
        TextView priceName = dialog.findViewById(R.id.price_name);
        TextView cartButton = dialog.findViewById(R.id.cart_button);
        TextView infoButton = dialog.findViewById(R.id.info_button);

        codeEntered.setText("Code entered: " + teamCodeEdit.getText().toString() );
        teamName.setText(team.getName());
        sportName.setText(team.getSport());
        leagueName.setText(team.getSeason());
        genderName.setText(team.getGender());
        // The price is shown as a dollar sign followed by the value the info step stored, 0 when
        // the team had no rate plans.
        priceName.setText("$" + team.getPrice());

        // The listener takes a list, so the single team is wrapped in a one-element list.
        ArrayList<FreeAgentPlanResponse> list = new ArrayList<>();
        list.add(team);

        cartButton.setOnClickListener((addToCart) -> {
            // The dialog is dismissed before the team and plan id are handed to the host, so it
            // does not stay over whatever the host shows next.
            dialog.dismiss();
            listener.getSelectedTeam(list, teamPlanId);
        });

        infoButton.setOnClickListener((showInfo) -> {
            // The info button leaves the popup open and shows the description and registration
            // details in a separate program-details view.
            Utils.showProgramDetails(team.getName(), "Description: " + team.getDescription() + "\n", team.getRegistrationDetails(), "Program Information", activity);
        });

        dialog.show();
    }

    private void registerTeam() {
        // Passes the filter lists read in onCreate to the host; the same lists go to
        // onRegisterFreeAgent below.
        registrationListener.onRegisterTeam(filteredSports, filteredSeasons, filteredAgeGroups);
        Log.i(TAG, "Registering a team...");
    }

    private void registerFreeAgent() {
        registrationListener.onRegisterFreeAgent(filteredSports, filteredSeasons, filteredAgeGroups);
        Log.i(TAG, "Registering a free agent...");
    }
}
