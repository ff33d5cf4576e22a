/*
 * Shows three questions about the party fetched from the server and collects one answer for each.
 * The question labels are filled asynchronously by getBirthdayPartyQuestions, while the continue
 * button checks that all three answers are non-blank. When they are, it passes them to the host's
 * AnswersListener. The answers list keeps question order, so answer i belongs to the question
 * taken from position i of the server's list.
 */
package com.telnovex.ppa.fragments.registration.birthday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class BirthdayQuestionsFragment extends Fragment {

    private static final String TAG = "BirthdayQuestionsFrag";
    private AnswersListener listener;
    private TextView question1Text;
    private EditText question1Answer;
    private TextView question2Text;
    private EditText question2Answer;
    private TextView question3Text;
    private EditText question3Answer;

    public static Fragment newInstance() {
        return new BirthdayQuestionsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_birthday_questins, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement AnswersListener, since the collected answers are
            // delivered only through it.
            listener = (AnswersListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement AnswersListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity, so lookup waits until the fragment's layout is in
        // the activity's hierarchy.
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
        Button continueBtn = activity.findViewById(R.id.continue_btn);
        // Answers are read and sent only when validateFields passes; otherwise the error markers
        // it sets stay visible and nothing is sent.
        continueBtn.setOnClickListener(v -> {
            if (validateFields()) {
                // Sized for exactly three answers, added in field order 1, 2, 3, to match the
                // order of the question labels.
                List<String> answers = new ArrayList<>(3);
                answers.add(question1Answer.getText().toString());
                answers.add(question2Answer.getText().toString());
                answers.add(question3Answer.getText().toString());
                question3Answer.clearFocus();
                listener.selectedAnswers(answers);
            }
        });

        // The question text arrives asynchronously after the click handler is in place, so the
        // answer fields can be used while the labels are still loading.
        getBirthdayPartyQuestions();
    }

    private void getBirthdayPartyQuestions() {
        PPAApp.app()
                .service()
                .getBirthdayQuestions(UserPreferences.getUserToken())
                .enqueue(new Callback<List<QuestionResponse>>() {
                    @Override
                    public void onResponse(Call<List<QuestionResponse>> call, Response<List<QuestionResponse>> response) {
                        if (response.isSuccessful()) {
                            List<QuestionResponse> questionResponses = response.body();
                            // The three labels take the first three entries of the response in
                            // order; any further entries are not shown.
                            question1Text.setText(questionResponses.get(0).getQuestion());
                            question2Text.setText(questionResponses.get(1).getQuestion());
                            question3Text.setText(questionResponses.get(2).getQuestion());
                        } else {
                            // On an unsuccessful status the labels keep their layout text and the
                            // error body goes to APIUtils.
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

    /**
     * Checks every field instead of stopping at the first blank, so each empty field gets its own
     * error at once. For example, with only answer 2 filled in, fields 1 and 3 both show
     * blank_error and the method returns false.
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
}
