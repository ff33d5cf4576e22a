/*
 * Shows the three personal training questions fetched from the server and collects one typed
 * answer for each. The questions load asynchronously into the three labels once the views are
 * bound. The continue button checks that all three answers are filled, then hands them, in
 * question order, to the host activity through AnswersListener.
 */
package com.telnovex.ppa.fragments.registration.perso_training;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.programs.QuestionResponse;
import com.telnovex.ppa.listeners.registration.perso_training.AnswersListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainingQuestionsFragment extends Fragment {

    private static final String TAG = "TrainingQuestionsFrag";
    private TextView question1Text, question2Text, question3Text;
    private EditText question1Answer, question2Answer, question3Answer;
    private AnswersListener listener;

    public static Fragment newInstance() {
        return new TrainingQuestionsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_questins, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host must implement AnswersListener, which receives the answers. A failing cast
            // is rethrown with the host's description in the message.
            listener = (AnswersListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement AnswersListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so binding waits until this fragment's layout
        // is in the activity's window.
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        question1Text = activity.findViewById(R.id.question1_tv);
        question1Answer = activity.findViewById(R.id.question1_et);
        question2Text = activity.findViewById(R.id.question2_tv);
        question2Answer = activity.findViewById(R.id.question2_et);
        question3Text = activity.findViewById(R.id.question3_tv);
        question3Answer = activity.findViewById(R.id.question3_et);
        View continueBtn = activity.findViewById(R.id.continue_btn);
        // Answers go out only after validation passes, as a list ordered like the questions, so
        // index 0 answers question 1.
        continueBtn.setOnClickListener(v -> {
            if (validateFields()) {
                List<String> answers = new ArrayList<>(3);
                answers.add(question1Answer.getText().toString());
                answers.add(question2Answer.getText().toString());
                answers.add(question3Answer.getText().toString());
                listener.selectedAnswers(answers);
            }
        });
        // Questions are requested after the views are bound, because the callback writes straight
        // into the labels.
        getPersonalTrainingQuestions();
    }

    /**
     * Checks every field instead of stopping at the first blank one, so all empty answers show an
     * error at once. It returns true only if none is blank.
     */
    private boolean validateFields() {
        boolean isValid = true;
        if (Utils.emptyField(question1Answer.getText().toString())) {
            question1Answer.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(question2Answer.getText().toString())) {
            question2Answer.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(question3Answer.getText().toString())) {
            question3Answer.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        return isValid;
    }

    private void getPersonalTrainingQuestions() {
        PPAApp.app().service().getTrainingQuestions(UserPreferences.getUserToken())
                .enqueue(new Callback<List<QuestionResponse>>() {
                    @Override
                    public void onResponse(Call<List<QuestionResponse>> call, Response<List<QuestionResponse>> response) {
                        if (response.isSuccessful()) {
                            // The body must hold at least three questions. The first three fill
                            // the labels in order, and any further ones are ignored.
                            List<QuestionResponse> questions = response.body();
                            question1Text.setText(questions.get(0).getQuestion());
                            question2Text.setText(questions.get(1).getQuestion());
                            question3Text.setText(questions.get(2).getQuestion());
                        } else {
                            // On an error response the labels keep their layout text, and answers
                            // can still be entered and sent.
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<QuestionResponse>> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }
}
