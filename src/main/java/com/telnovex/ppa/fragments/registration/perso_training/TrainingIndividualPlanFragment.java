/*
 * Drives one personal-training step of registration. It fetches three questions, the bookable
 * sports and the discount plans, shows them on screen, and on Continue passes the typed answers
 * and the chosen sport and plan to the host activity. The host must implement both
 * TrainingPlanSelectionListener and AnswersListener, which onAttach checks. The three requests run
 * independently and their callbacks fill the screen in whatever order they return. The sports
 * adapter's callback sets selectedSport, the plan slots' click handlers set selectedPlan, and the
 * Continue handler reads both.
 */
package com.telnovex.ppa.fragments.registration.perso_training;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.SportsTrainingRecyclerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.TrainingPlan;
import com.telnovex.ppa.data.model.registration.TrainingSportsResponse;
import com.telnovex.ppa.data.model.registration.programs.QuestionResponse;
import com.telnovex.ppa.listeners.registration.perso_training.AnswersListener;
import com.telnovex.ppa.listeners.registration.perso_training.SportSelectedListener;
import com.telnovex.ppa.listeners.registration.perso_training.TrainingPlanSelectionListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainingIndividualPlanFragment extends Fragment {
    private static final String TAG = "TrainingIndividualPlan";
    private RecyclerView sportsRecyclerView;
    private SportsTrainingRecyclerAdapter sportsAdapter;
    private TextView sessionNum;
    private TextView question1Text,question2Text,question3Text;
    private EditText question1Answer,question2Answer,question3Answer;
    private TrainingPlanSelectionListener listener;
    private AnswersListener answersListener;
    /**
     * Stays null until the user picks a sport in the adapter, and Continue does nothing while it
     * is null.
     */
    private TrainingSportsResponse selectedSport;
    /**
     * Holds the first plan once plans load, then whichever slot was last tapped; it is still null
     * if Continue is tapped before the plans response arrives.
     */
    private TrainingPlan selectedPlan;
    public TrainingIndividualPlanFragment() {
    }

    /**
     * Takes no arguments, because all data shown here comes from the network after the views
     * exist.
     */
    public static Fragment newInstance() {
        return new TrainingIndividualPlanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_plan, container, false);
    }

    @Override
    public void onAttach(Context context) {
        // The cast is done here so that a host lacking either listener fails at attach time, with
        // a message naming the missing interface, rather than later when Continue is tapped.
        super.onAttach(context);
        try {
            listener = (TrainingPlanSelectionListener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString()+ "must implement TrainingPlanSelectionListener");
        }
        try {
            answersListener = (AnswersListener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString()+ "must implement AnswersListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are found through the activity rather than the fragment's own root. That works
        // only once the layout from onCreateView is attached, which is the case by this callback.
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        sportsRecyclerView = activity.findViewById(R.id.sport_buttons_recycler);
        // Sport buttons scroll sideways in one row, built with the application context rather than
        // the activity.
        sportsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), RecyclerView.HORIZONTAL, false));
        sessionNum = activity.findViewById(R.id.sessions_num_tv);

        Button continueButton = activity.findViewById(R.id.continue_btn);
        // Validation runs before the sport and plan checks, so blank answers are flagged even when
        // nothing is selected. With no sport or no plan the tap then does nothing, with no
        // message.
        continueButton.setOnClickListener(v -> {
            if(validateFields()){
                if(selectedSport != null){
                    if(selectedPlan != null){
                        callPlanSelectedListener(selectedPlan.getNumberOfSessions(), selectedPlan.getDiscount());
                    }
                }
            }
        });

        question1Text = activity.findViewById(R.id.question1_tv);
        question1Answer = activity.findViewById(R.id.question1_et);
        question2Text = activity.findViewById(R.id.question2_tv);
        question2Answer = activity.findViewById(R.id.question2_et);
        question3Text = activity.findViewById(R.id.question3_tv);
        question3Answer = activity.findViewById(R.id.question3_et);
        // The requests are enqueued without waiting for one another. Retrofit on Android delivers
        // each callback on the main thread, so the handlers may set views directly.
        getPersonalTrainingQuestions();
        getPersonalTrainingSports();
        getPersonalTrainingPlans();
    }

    /**
     * Checks every field instead of stopping at the first blank one, so all empty answers get an
     * error mark from a single tap. Which text counts as empty is up to Utils.emptyField.
     */
    private boolean validateFields() {
        boolean allFieldsValid = true;
        Resources resources = getResources();

        if(Utils.emptyField(question1Answer.getText().toString())) {
            question1Answer.setError(resources.getString(R.string.blank_error));
            allFieldsValid = false;
        }
        if(Utils.emptyField(question2Answer.getText().toString())) {
            question2Answer.setError(resources.getString(R.string.blank_error));
            allFieldsValid = false;
        }
        if(Utils.emptyField(question3Answer.getText().toString())) {
            question3Answer.setError(resources.getString(R.string.blank_error));
            allFieldsValid = false;
        }

        return allFieldsValid;
    }
    /**
     * Fills the three question labels by position from the first three returned questions; any
     * further questions are not shown.
     */
    private void getPersonalTrainingQuestions() {
        PPAApp.app().service()
                .getTrainingQuestions(UserPreferences.getUserToken())
                .enqueue(new Callback<List<QuestionResponse>>() {
                     @Override
                     public void onResponse(Call<List<QuestionResponse>> call,
                                            Response<List<QuestionResponse>> response) {
                         if (response.isSuccessful()) {

                             List<QuestionResponse> questionResponses = response.body();
                             question1Text.setText(questionResponses.get(0).getQuestion());
                             question2Text.setText(questionResponses.get(1).getQuestion());
                             question3Text.setText(questionResponses.get(2).getQuestion());

                         }else{
                             // On an error status the error body goes to APIUtils.getErrorMessage
                             // and the labels keep the text they had.
                             APIUtils.getErrorMessage(response.errorBody());

                         }
                     }

                     @Override
                     public void onFailure(Call<List<QuestionResponse>> call, Throwable t) {
                         Log.e(TAG, "onFailure: ", t);
                         // Transport failures are logged with the stack trace first, then handed
                         // to the shared failure handler.
                         APIUtils.onFailureHandling(t);

                     }
                 }

                );
    }

    /**
     * The returned list order decides which slot each plan fills, since showTrainingPlans places
     * them by index.
     */
    private void getPersonalTrainingPlans() {
        PPAApp.app().service()
                .getTrainingPlans(UserPreferences.getUserToken())
                .enqueue(new Callback<List<TrainingPlan>>() {
                     @Override
                     public void onResponse(Call<List<TrainingPlan>> call,
                                            Response<List<TrainingPlan>> response) {
                         if (response.isSuccessful()) {

                             List<TrainingPlan> trainingPlans = response.body();
                             showTrainingPlans(trainingPlans);

                         }else{
                             APIUtils.getErrorMessage(response.errorBody());

                         }
                     }

                     @Override
                     public void onFailure(Call<List<TrainingPlan>> call, Throwable t) {
                         Log.e(TAG, "onFailure: ", t);
                         APIUtils.onFailureHandling(t);

                     }
                 }

                );
    }

    private void showTrainingPlans(List<TrainingPlan> plans) {
        // getActivity returns null once the fragment is detached, so a plans response that arrives
        // after the user leaves skips all view work.
        Activity activity = getActivity();
        if(activity != null) {
            RelativeLayout discount1Layout, discount2Layout, discount3Layout,discount4Layout;
            discount1Layout = activity.findViewById(R.id.discount1_layout);
            discount2Layout = activity.findViewById(R.id.discount2_layout);
            discount3Layout = activity.findViewById(R.id.discount3_layout);
            discount4Layout = activity.findViewById(R.id.discount4_layout);

            TextView discount1Sessions = activity.findViewById(R.id.number_of_sessions_1);
            TextView discount2Sessions = activity.findViewById(R.id.number_of_sessions_2);
            TextView discount3Sessions = activity.findViewById(R.id.number_of_sessions_3);
            TextView discount4Sessions = activity.findViewById(R.id.number_of_sessions_4);

            TextView discount1Text = activity.findViewById(R.id.discount1);
            TextView discount2Text = activity.findViewById(R.id.discount2);
            TextView discount3Text = activity.findViewById(R.id.discount3);
            TextView discount4Text = activity.findViewById(R.id.discount4);
            // The plan slots are filled by position, each only when its plan exists.
            if(plans.size() > 0){
                discount1Sessions.setText(plans.get(0).getName());
                // A plan with a discount of 15 shows as 15% DISCOUNT; the slot's session label
                // shows the plan's name, not its session count.
                discount1Text.setText(plans.get(0).getDiscount()+"% DISCOUNT");
                if(plans.size() > 1) {
                    discount2Sessions.setText(plans.get(1).getName());
                    discount2Text.setText(plans.get(1).getDiscount() + "% DISCOUNT");
                }
                if(plans.size() > 2) {
                    discount3Sessions.setText(plans.get(2).getName());
                    discount3Text.setText(plans.get(2).getDiscount() + "% DISCOUNT");
                }
                if(plans.size() > 3) {
                    discount4Sessions.setText(plans.get(3).getName());
                    discount4Text.setText(plans.get(3).getDiscount() + "% DISCOUNT");
                }

            }
            // With no plans the slots get no click handlers.
            if(plans.isEmpty()) {
                return;
            }
            // Preselects the first plan so Continue works even if no slot is tapped.
            selectedPlan = plans.get(0);
            // Each slot's handler marks its own slot selected and the other three unselected, so
            // after any tap exactly one slot is highlighted. The handlers read the plans list from
            // the call that created them.
            discount1Layout.setOnClickListener(v -> {
                selectedPlan = plans.get(0);

                setDiscountSelected(discount1Layout, discount1Sessions, discount1Text, true);
                setDiscountSelected(discount2Layout, discount2Sessions, discount2Text, false);
                setDiscountSelected(discount3Layout, discount3Sessions, discount3Text, false);
                setDiscountSelected(discount4Layout, discount4Sessions, discount4Text, false);
            });
            discount2Layout.setOnClickListener(v -> {
                // The index check comes before plans.get(1), which would throw on a one-plan list.
                if(plans.size() <= 1) {
                    return;
                }
                selectedPlan = plans.get(1);
                setDiscountSelected(discount1Layout, discount1Sessions, discount1Text, false);
                setDiscountSelected(discount2Layout, discount2Sessions, discount2Text, true);
                setDiscountSelected(discount3Layout, discount3Sessions, discount3Text, false);
                setDiscountSelected(discount4Layout, discount4Sessions, discount4Text, false);
            });
            discount3Layout.setOnClickListener(v -> {
                // Same guard for the third slot: a list of two or fewer plans leaves the current
                // choice as it was.
                if(plans.size() <= 2) {
                    return;
                }
                selectedPlan = plans.get(2);
                setDiscountSelected(discount1Layout, discount1Sessions, discount1Text, false);
                setDiscountSelected(discount2Layout, discount2Sessions, discount2Text, false);
                setDiscountSelected(discount3Layout, discount3Sessions, discount3Text, true);
                setDiscountSelected(discount4Layout, discount4Sessions, discount4Text, false);
            });
            // A tap on a slot with no plan changes neither the selection nor the highlighting.
            discount4Layout.setOnClickListener(v -> {
                // the fourth plan is optional
                if(plans.size() <= 3) {
                    return;
                }
                selectedPlan = plans.get(3);
                setDiscountSelected(discount1Layout, discount1Sessions, discount1Text, false);
                setDiscountSelected(discount2Layout, discount2Sessions, discount2Text, false);
                setDiscountSelected(discount3Layout, discount3Sessions, discount3Text, false);
                setDiscountSelected(discount4Layout, discount4Sessions, discount4Text, true);
            });



        }
    }
    /**
     * Selected slots get the white rounded background with black session text and a colored
     * discount. Unselected ones lose their background and both texts turn white.
     */
    private void setDiscountSelected(RelativeLayout
                                             discountLayout, TextView sessions, TextView discount, boolean selected) {

        if (selected){
            discountLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_white_rounded_corners));
            sessions.setTextColor(getResources().getColor(R.color.black));
            discount.setTextColor(getResources().getColor(R.color.oragne_clr));
        }
        else {
            discountLayout.setBackground(null);
            sessions.setTextColor(getResources().getColor(R.color.white));
            discount.setTextColor(getResources().getColor(R.color.white));
        }
    }
    /**
     * Answers go to answersListener first, in the same order as the question labels, then the plan
     * goes to the other listener. Callers must ensure selectedSport is set, since its rate and
     * sport are read here.
     */
    private void callPlanSelectedListener(Integer numberOfSessions, Integer discountPercentage){
            List<String> answers = new ArrayList<>(3);
            answers.add(question1Answer.getText().toString());
            answers.add(question2Answer.getText().toString());
            answers.add(question3Answer.getText().toString());
            answersListener.selectedAnswers(answers);
            // Only the per-session rate is passed on, with the session count and discount
            // percentage as separate values. No total price is computed in this method.
            int pricePerSession = selectedSport.getRate();
            listener.onTrainingPlanSelected(
                    selectedSport.getSport(), numberOfSessions, pricePerSession, discountPercentage);

    }

    private void getPersonalTrainingSports() {
        PPAApp.app().service()
                .getTrainingSports(UserPreferences.getUserToken())
                .enqueue(new Callback<List<TrainingSportsResponse>>() {
                     @Override
                     public void onResponse(Call<List<TrainingSportsResponse>> call,
                                            Response<List<TrainingSportsResponse>> response) {
                         if (response.isSuccessful()) {
                             // Each successful response builds a new adapter over the returned
                             // list, so a second response would replace the buttons.
                             sportsAdapter = new SportsTrainingRecyclerAdapter(
                                     response.body(),
                                     new SportSelectedListener() {
                                         @Override
                                         public void sportSelected(TrainingSportsResponse selectedSportResponse) {
                                             // Stores the tapped sport for Continue and shows its
                                             // rate; a rate of 40 reads Price/Session: $40.
                                             selectedSport = selectedSportResponse;
                                             sessionNum.setText("Price/Session: $"+selectedSportResponse.getRate());
                                         }
                                     }
                             );
                             sportsRecyclerView.setAdapter(sportsAdapter);
                         }else{
                             // On an error status no adapter is set, so no sport can be picked and
                             // Continue stays inactive.
                             APIUtils.getErrorMessage(response.errorBody());

                         }
                     }

                     @Override
                     public void onFailure(Call<List<TrainingSportsResponse>> call, Throwable t) {
                         // Failures leave the sports row empty after logging and the shared
                         // failure handling.
                         Log.e(TAG, "onFailure: ", t);
                         APIUtils.onFailureHandling(t);

                     }
                 }

                );
    }
}
