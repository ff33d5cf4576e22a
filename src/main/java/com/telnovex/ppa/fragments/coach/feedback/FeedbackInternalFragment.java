/*
 * Shows the internal feedback questions: two option spinners, a free-text field and, for team
 * programs only, a set of four position checkboxes. newInstance stores the question list in a
 * static field, and the header and program type in the arguments. onActivityCreated finds the
 * views and fills them from the questions. The visibility of the fourth question's layout is set
 * once in showQuestionData, and it then decides whether validateFields and getFeedbackData handle
 * the checkboxes.
 */
package com.telnovex.ppa.fragments.coach.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.coach.feedback.PostFeedbackBody;
import com.telnovex.ppa.data.model.coach.feedback.QuestionsInternal;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInternalFragment extends Fragment {
    private static final String TAG = "FeedbackInternalF";
    private static final String HEADER = "header";
    private static final String TYPE = "type";
    /**
     * The field is static and shared by all instances, so it holds whatever the latest newInstance
     * call passed, and it must be set before the views are filled.
     */
    private static List<QuestionsInternal> questions;

    private String headerText;
    private String programType;

    private EditText quest3Edit;

    private TextView question1TV;
    private TextView question2TV;
    private TextView question3TV;
    private TextView question4TV;

    private MaterialSpinner levelSpn;
    private MaterialSpinner recommendationSpn;

    private CheckBox goalieCB;
    private CheckBox defenseCB;
    private CheckBox midfieldCB;
    private CheckBox forwardCB;

    public FeedbackInternalFragment() {

    }

    public static Fragment newInstance(List<QuestionsInternal> questionsInternal, String questHeader, String type) {
        Fragment fragment = new FeedbackInternalFragment();
        Bundle args = new Bundle();

        questions = questionsInternal;
        args.putString(HEADER, questHeader);
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type argument is required, because showQuestionData calls equals on programType.
        if (getArguments() != null) {
            headerText = getArguments().getString(HEADER);
            programType = getArguments().getString(TYPE);
        }

        return inflater.inflate(R.layout.fragment_feedback_internal, container, false);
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
        levelSpn = activity.findViewById(R.id.level_spn);
        recommendationSpn = activity.findViewById(R.id.recommendation_spn);

        goalieCB = activity.findViewById(R.id.goalie_checkbox);
        defenseCB = activity.findViewById(R.id.defense_checkbox);
        midfieldCB = activity.findViewById(R.id.midfield_checkbox);
        forwardCB = activity.findViewById(R.id.forward_checkbox);
        quest3Edit = activity.findViewById(R.id.question3_edit);

        showQuestionData();

    }

    /**
     * Question 0 feeds the level spinner and question 1 the recommendation spinner. Both spinners
     * are set to index 0, so a selection always exists when the answers are read. Question 2 is
     * answered in free text, so only its label is set here.
     */
    private void showQuestionData() {
        question1TV.setText(questions.get(0).getQuestion());
        question2TV.setText(questions.get(1).getQuestion());
        question3TV.setText(questions.get(2).getQuestion());
        levelSpn.setItems(questions.get(0).getOptions());
        levelSpn.setSelectedIndex(0);
        recommendationSpn.setItems(questions.get(1).getOptions());
        recommendationSpn.setSelectedIndex(0);

        // Only the exact value "Team" shows the fourth question; "team" or any other value hides
        // it. The checkboxes take option texts 0 to 3 in order, so that question needs at least
        // four options.
        if (programType.equals("Team") && !programType.equals("team")) {
            QuestionsInternal question = questions.get(3);

            getActivity().findViewById(R.id.question4_layout).setVisibility(View.VISIBLE);
            question4TV.setText(question.getQuestion());

            goalieCB.setText(question.getOptions().get(0));
            defenseCB.setText(question.getOptions().get(1));
            midfieldCB.setText(question.getOptions().get(2));
            forwardCB.setText(question.getOptions().get(3));
        }
        else {
            getActivity().findViewById(R.id.question4_layout).setVisibility(View.GONE);
        }

    }

    /**
     * Spinner answers are stored as option texts, not positions: choosing position 1 in the level
     * spinner stores questions.get(0).getOptions().get(1). The given body is filled and returned,
     * or null is returned when validation fails.
     */
    public PostFeedbackBody getFeedbackData(PostFeedbackBody postFeedbackBody) {
        if (validateFields()){
            postFeedbackBody.setInternalAnswer1(questions.get(0).getOptions().get(levelSpn.getSelectedIndex()));
            postFeedbackBody.setInternalAnswer2(questions.get(1).getOptions().get(recommendationSpn.getSelectedIndex()));
            postFeedbackBody.setInternalAnswer3(quest3Edit.getText().toString());

            if (getActivity().findViewById(R.id.question4_layout).getVisibility() == View.VISIBLE) { // if 4th question layout is visible
                // Checked boxes are collected in the fixed order goalie, defense, midfield,
                // forward, so checking goalie and forward gives options 0 and 3 in that order
                // before Utils.printList formats them. When the layout is hidden, the fourth
                // answer is not set at all.
                List<String> answer = new ArrayList<>();
                List<String> options = questions.get(3).getOptions();

                if (goalieCB.isChecked()) {
                    answer.add(options.get(0));
                }
                if (defenseCB.isChecked()) {
                    answer.add(options.get(1));
                }
                if (midfieldCB.isChecked()) {
                    answer.add(options.get(2));
                }
                if (forwardCB.isChecked()) {
                    answer.add(options.get(3));
                }

                postFeedbackBody.setInternalAnswer4(Utils.printList(answer));
            }
           return postFeedbackBody;

        }
        return null;
    }


    /**
     * Both checks always run, so a blank text answer and no checked position are reported
     * together. The position rule applies only while the fourth question is visible.
     */
    private boolean validateFields() {
        boolean isValid = true;
        if (Utils.emptyField(quest3Edit.getText().toString())) {
            quest3Edit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (getActivity().findViewById(R.id.question4_layout).getVisibility() == View.VISIBLE) // check 4th question layout
        {
            if (!goalieCB.isChecked() && !defenseCB.isChecked() && !midfieldCB.isChecked() && !forwardCB.isChecked()) {
                question4TV.setError("Check players position!");
                isValid = false;
            }
        }

        return isValid;
    }

}
