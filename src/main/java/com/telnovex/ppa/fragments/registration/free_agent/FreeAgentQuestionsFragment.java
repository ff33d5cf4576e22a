/*
 * Asks a yes/no placement question and then a set of follow-up questions, all loaded from the
 * server as one indexed list, and sends the answers to the host. Entry 0 is the yes/no question. A
 * No choice shows entries 1 to 5 in five rows, and a Yes choice shows entries 6 to 9 in four rows
 * and hides the fifth. The follow-up panel stays hidden until a button or the switch is used.
 * Continue sends six strings to the host's AnswersListener: the yes/no choice, then the five text
 * fields.
 */
package com.telnovex.ppa.fragments.registration.free_agent;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.programs.FreeAgentQuestionsResponse;
import com.telnovex.ppa.data.model.registration.programs.QuestionResponse;
import com.telnovex.ppa.listeners.registration.perso_training.AnswersListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeAgentQuestionsFragment extends Fragment {
    private static final String TAG = "FrAgentQuestionFragment";
    private TextView question0Text;
    private TextView question1Text;
    private EditText question1Answer;
    private TextView question2Text;
    private EditText question2Answer;
    private TextView question3Text;
    private EditText question3Answer;
    private TextView question4Text;
    private EditText question4Answer;
    private TextView question5Text;
    private EditText question5Answer;
    private AnswersListener listener;
    private TextView buttonNext;
    private Button buttonNo;
    private Button buttonYes;
    /**
     * Set only by the Yes and No buttons, not by the switch. It is null if neither button was
     * pressed, and that null becomes the first answer.
     */
    private String yesNoSelected;
    private LinearLayout questionsLayout;
    /**
     * Filled by getFreeAgentQuestions. While it is null, the populate methods do nothing, so an
     * early tap shows the panel with its layout text.
     */
    List<QuestionResponse> questions;
    private Switch mySwitch;


    public static Fragment newInstance() {
        return new FreeAgentQuestionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_free_agent_questions, container, false);
        MainActivity activity = (MainActivity) getActivity();
        // The cast assumes the host is MainActivity, which owns the toolbar.
        activity.setToolbarText(getString(R.string.team_placement_title), true);
        question0Text = rootView.findViewById(R.id.question0_tv);
        question1Text = rootView.findViewById(R.id.question1_tv);
        question1Answer = rootView.findViewById(R.id.question1_et);
        question2Text = rootView.findViewById(R.id.question2_tv);
        question2Answer = rootView.findViewById(R.id.question2_et);
        question3Text = rootView.findViewById(R.id.question3_tv);
        question3Answer = rootView.findViewById(R.id.question3_et);
        question4Text = rootView.findViewById(R.id.question4_tv);
        question4Answer = rootView.findViewById(R.id.question4_et);
        question5Text = rootView.findViewById(R.id.question5_tv);
        question5Answer = rootView.findViewById(R.id.question5_et);
        buttonNext = rootView.findViewById(R.id.continue_btn);
        buttonNo = rootView.findViewById(R.id.buttonNo);
        buttonYes = rootView.findViewById(R.id.buttonYes);
        questionsLayout = rootView.findViewById(R.id.questionsLayout);
        mySwitch = rootView.findViewById(R.id.myswitch);

        // The panel starts hidden, so the follow-up fields appear only after a yes/no choice.
        hideQuestions();

        // The answer list always has six entries in a fixed order. The fifth field's text is
        // included even when the Yes branch hides that row.
        buttonNext.setOnClickListener(view -> {
            List<String> answers = new ArrayList<>(5);
            answers.add(yesNoSelected);
            answers.add(question1Answer.getText().toString());
            answers.add(question2Answer.getText().toString());
            answers.add(question3Answer.getText().toString());
            answers.add(question4Answer.getText().toString());
            answers.add(question5Answer.getText().toString());
            // Clears focus from the last field before its text is handed on.
            question5Answer.clearFocus();
            Log.i(TAG, "initViews: answers: " + answers.toString());
            listener.selectedAnswers(answers);
        });

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                yesNoSelected = "Yes";
                // The chosen button gets the green background and the other gets the disabled one,
                // so only the current choice is highlighted.
                buttonYes.setBackground(activity.getDrawable(R.drawable.program_item_icon_background_green));
                buttonNo.setBackground(activity.getDrawable(R.drawable.disabled_button_background));
                showQuestions();
                populateYes();

            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                yesNoSelected = "No";
                buttonYes.setBackground(activity.getDrawable(R.drawable.disabled_button_background));
                buttonNo.setBackground(activity.getDrawable(R.drawable.program_item_icon_background_green));

                showQuestions();
                populateNo();

            }
        });

        getFreeAgentQuestions();
        // The switch changes which follow-up questions are shown, true for the Yes set and false
        // for the No set, without changing yesNoSelected.
        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showQuestions();
                if(isChecked) {
                   populateYes();
                } else  {
                  populateNo();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement AnswersListener. Otherwise attaching fails with a
            // ClassCastException.
            listener = (AnswersListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement AnswersListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the keyboard and resizes the window for it, so the lower answer fields can still
        // be reached while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void getFreeAgentQuestions() {
        PPAApp.app().service().getFreeAgentQuestions(UserPreferences.getUserToken())
                .enqueue(new Callback<FreeAgentQuestionsResponse>() {
                    @Override
                    public void onResponse(Call<FreeAgentQuestionsResponse> call, Response<FreeAgentQuestionsResponse> response) {
                        if (response.isSuccessful()) {
                            // A successful but empty list leaves the labels unchanged and
                            // questions null.
                            if (response.body() != null && response.body().getQuestions().size() > 0) {
                                questions = response.body().getQuestions();
                                question0Text.setText(questions.get(0).getQuestion());
                                // Hides the panel again after loading, so it stays closed until
                                // the user makes a choice.
                                hideQuestions();
                            }
                        } else
                            APIUtils.getErrorMessage(response.errorBody());
                    }

                    @Override
                    public void onFailure(Call<FreeAgentQuestionsResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Uses entries 1 to 5 and shows the fifth row, which the Yes branch may have hidden.
     */
    private void populateNo() {
        if (questions == null) {
            return;
        }
        question1Text.setText(questions.get(1).getQuestion());
        question2Text.setText(questions.get(2).getQuestion());
        question3Text.setText(questions.get(3).getQuestion());
        question4Text.setText(questions.get(4).getQuestion());
        question5Text.setText(questions.get(5).getQuestion());
        question5Text.setVisibility(View.VISIBLE);
        question5Answer.setVisibility(View.VISIBLE);
    }

    /**
     * Uses entries 6 to 9 for the first four rows. It hides the fifth row because this branch has
     * only four follow-up questions.
     */
    private void populateYes() {
        if (questions == null) {
            return;
        }
        question1Text.setText(questions.get(6).getQuestion());
        question2Text.setText(questions.get(7).getQuestion());
        question3Text.setText(questions.get(8).getQuestion());
        question4Text.setText(questions.get(9).getQuestion());
        question5Text.setVisibility(View.GONE);
        question5Answer.setVisibility(View.GONE);
    }

    private void hideQuestions() {
        questionsLayout.setVisibility(View.GONE);
    }

    private void showQuestions() {
        questionsLayout.setVisibility(View.VISIBLE);
    }
}
