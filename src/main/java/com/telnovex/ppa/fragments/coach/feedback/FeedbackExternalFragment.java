/*
 * Shows four external feedback questions, each with a free-text answer field. Once all four are
 * filled, it copies the answers into a PostFeedbackBody supplied by the caller. The question list
 * travels through a static field set by newInstance, while the header goes through the arguments;
 * onActivityCreated then finds the views and fills in the question texts.
 */
package com.telnovex.ppa.fragments.coach.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.coach.feedback.PostFeedbackBody;
import com.telnovex.ppa.data.model.coach.feedback.QuestionsExternal;
import com.telnovex.ppa.utils.Utils;

import java.util.List;

public class FeedbackExternalFragment extends Fragment {

    private static final String HEADER = "header";

    /**
     * The field is static, so every instance reads the list passed to the latest newInstance call.
     * It is not stored in the Bundle, so newInstance must run before this fragment's views are set
     * up.
     */
    private static List<QuestionsExternal> questions;
    private String headerText;
    private EditText question1ET;
    private EditText question2ET;
    private EditText question3ET;
    private EditText question4ET;

    private TextView question1TV;
    private TextView question2TV;
    private TextView question3TV;
    private TextView question4TV;

    public FeedbackExternalFragment() {
    }

    public static Fragment newInstance(List<QuestionsExternal> questionsExternal, String header){
        Fragment fragment = new FeedbackExternalFragment();
        Bundle args = new Bundle();
        questions = questionsExternal;
        args.putString(HEADER, header);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If there are no arguments, the header stays null and the header view shows no text.
        if (getArguments() != null) {
            headerText = getArguments().getString(HEADER);
        }
        return inflater.inflate(R.layout.fragment_feedback_external, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews()
    {
        Activity activity = getActivity();

        ((TextView)activity.findViewById(R.id.header_text)).setText(headerText);

        question1TV = activity.findViewById(R.id.question1_tv);
        question2TV = activity.findViewById(R.id.question2_tv);
        question3TV = activity.findViewById(R.id.question3_tv);
        question4TV = activity.findViewById(R.id.question4_tv);

        question1ET = activity.findViewById(R.id.question1_edit);
        question2ET = activity.findViewById(R.id.question2_edit);
        question3ET = activity.findViewById(R.id.question3_edit);
        question4ET = activity.findViewById(R.id.question4_edit);
        showQuestionData();

    }

    /**
     * Needs at least four questions: positions 0 to 3 fill the four labels in order, and a shorter
     * list throws IndexOutOfBoundsException.
     */
    private void showQuestionData() {
        question1TV.setText(questions.get(0).getQuestion());
        question2TV.setText(questions.get(1).getQuestion());
        question3TV.setText(questions.get(2).getQuestion());
        question4TV.setText(questions.get(3).getQuestion());
    }

    /**
     * Returns the same object it was given, now holding the four answers. If any field is blank it
     * returns null and leaves the body untouched, so callers must check for null before sending.
     */
    public PostFeedbackBody getFeedbackData(PostFeedbackBody postFeedbackBody) {

        if (validateFields()){
            postFeedbackBody.setExternalAnswer1(question1ET.getText().toString());
            postFeedbackBody.setExternalAnswer2(question2ET.getText().toString());
            postFeedbackBody.setExternalAnswer3(question3ET.getText().toString());
            postFeedbackBody.setExternalAnswer4(question4ET.getText().toString());

            return postFeedbackBody;
        }

        return null;
    }

    /**
     * Every field is checked without stopping at the first blank one, so all empty fields show the
     * error at once; blanks in fields 2 and 4, for example, mark both and return false.
     */
    private boolean validateFields() {
        boolean isValid = true;

        if (Utils.emptyField(question1ET.getText().toString())) {
            question1ET.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(question2ET.getText().toString())) {
            question2ET.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(question3ET.getText().toString())) {
            question3ET.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(question4ET.getText().toString())) {
            question4ET.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }

        return isValid;
    }

}
