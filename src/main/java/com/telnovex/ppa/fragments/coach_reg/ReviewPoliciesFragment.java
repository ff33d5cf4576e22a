/*
 * Walks a user through eleven policy sub-steps inside one layout, switching which of three regions
 * is visible and filling header, body and quote text from string resources. A caller drives it
 * with setCurrentStep: step 1 shows a single text view, step 2 a layout with a streamed video, and
 * steps 3 to 11 a shared scroll area whose texts are rewritten per step. View references are
 * cached once in initViews, so setCurrentStep relies on onActivityCreated having run first.
 */
package com.telnovex.ppa.fragments.coach_reg;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;

public class ReviewPoliciesFragment extends Fragment {

    /**
     * These cached view references stay null until initViews runs.
     */
    private TextView stepOneTextView;
    private LinearLayout stepTwoLayout;
    private ScrollView otherStepsScroll;
    private TextView substepHeader;
    private TextView substepText;
    private TextView substepQuote;



    public static Fragment newInstance() {
        return  new ReviewPoliciesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_review_policies, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Views are found on the activity, not on the inflated view. The method ends with step 1 so
     * the screen opens showing only the first text.
     */
    private void initViews() {
        Activity activity = getActivity();
        stepOneTextView = activity.findViewById(R.id.substep1_text);
        stepTwoLayout = activity.findViewById(R.id.substep2_layout);
        otherStepsScroll = activity.findViewById(R.id.steps_scrollview);
        substepHeader = activity.findViewById(R.id.substep_header_tv);
        substepText = activity.findViewById(R.id.substep_text_tv);
        substepQuote = activity.findViewById(R.id.substep_quote);
        setStepOne();
    }

    /**
     * Numbers outside 1 to 11 fall through and change nothing. Steps 4 to 6 only rewrite the two
     * texts, so the scroll area's visibility and the quote's state are whatever the previous step
     * left; for example, going from 3 to 4 keeps the quote hidden.
     */
    public void setCurrentStep(int currentStep) {
        switch (currentStep) {
            case 1:
                setStepOne();
                break;
            case 2:
                setStepTwo();
                break;
            case 3:
                setStepThree();
                break;
            case 4:
                setStepFour();
                break;
            case 5:
                setStepFive();
                break;
            case 6:
                setStepSix();
                break;
            case 7:
                setStepSeven();
                break;
            case 8:
                setStepEight();
                break;
            case 9:
                setStepNine();
                break;
            case 10:
                setStepTen();
                break;
            case 11:
                setStepEleven();
                break;
        }
    }

    /**
     * Steps 9 to 11 set the quote visible before filling it, so it appears even when an earlier
     * step had hidden it.
     */
    private void setStepEleven() {
        substepHeader.setText(R.string.substep11_header);
        substepText.setText(R.string.substep11_text);
        substepQuote.setVisibility(View.VISIBLE);
        substepQuote.setText(R.string.substep11_quote);
    }

    private void setStepTen() {
        substepHeader.setText(R.string.substep10_header);
        substepText.setText(R.string.substep10_text);
        substepQuote.setVisibility(View.VISIBLE);
        substepQuote.setText(R.string.substep10_quote);
    }

    private void setStepNine() {
        substepHeader.setText(R.string.substep9_header);
        substepText.setText(R.string.substep9_text);
        substepQuote.setVisibility(View.VISIBLE);
        substepQuote.setText(R.string.substep9_quote);
    }

    /**
     * Steps 7 and 8 hide the quote explicitly, since going back from steps 9 to 11 would otherwise
     * leave it shown.
     */
    private void setStepEight() {
        substepHeader.setText(R.string.substep8_header);
        substepText.setText(R.string.substep8_text);
        substepQuote.setVisibility(View.GONE);
    }

    private void setStepSeven() {
        substepHeader.setText(R.string.substep7_header);
        substepText.setText(R.string.substep7_text);
        substepQuote.setVisibility(View.GONE);
    }

    private void setStepSix() {
        substepHeader.setText(R.string.substep6_header);
        substepText.setText(R.string.substep6_text);
    }

    private void setStepFive() {
        substepHeader.setText(R.string.substep5_header);
        substepText.setText(R.string.substep5_text);
    }

    private void setStepFour() {
        substepHeader.setText(R.string.substep4_header);
        substepText.setText(R.string.substep4_text);

    }

    /**
     * Step 3 is the entry into the scroll area. It stops the step 2 video, hides the first two
     * regions and hides the quote, so the text-only steps after it start from a known layout.
     */
    private void setStepThree() {
        stopVideoView();
        stepOneTextView.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);
        otherStepsScroll.setVisibility(View.VISIBLE);
        substepHeader.setText(R.string.substep3_header);
        substepText.setText(R.string.substep3_text);
        substepQuote.setVisibility(View.GONE);
    }


    /**
     * Only this step starts the video; choosing step 1 or step 3 stops it again.
     */
    private  void setStepTwo() {
        stepOneTextView.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.VISIBLE);
        otherStepsScroll.setVisibility(View.GONE);
        showVideoSubStep();
    }

    /**
     * Playback is stopped first so that returning from step 2 does not leave the video playing
     * inside a hidden layout.
     */
    private void setStepOne() {
        stopVideoView();
        stepOneTextView.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.GONE);
        otherStepsScroll.setVisibility(View.GONE);
    }

    /**
     * A new MediaController is created on each call. The stream address is set before start, and
     * the video view begins playing once it has prepared the stream.
     */
    private void showVideoSubStep() {
        VideoView videoView =(VideoView)getActivity().findViewById(R.id.videoView);
        MediaController mediaController= new MediaController(getActivity());
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse("https://video.coaching.example/720p/mp4/file.mp4"));
        videoView.start();
    }

    /**
     * Called from steps 1 and 3, including the first display from initViews when no video has been
     * set yet.
     */
    private void stopVideoView() {
        VideoView videoView =(VideoView)getActivity().findViewById(R.id.videoView);
        videoView.stopPlayback();
    }
}
