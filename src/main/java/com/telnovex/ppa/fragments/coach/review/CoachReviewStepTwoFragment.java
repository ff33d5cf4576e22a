/*
 * Lets the user choose compliments for a coach from five toggle tiles plus a "none of the above"
 * tile that excludes the others, then writes the choice into the review model. Each tile click
 * flips a boolean flag and swaps the tile's background, and keeps numberOfCompliments equal to the
 * number of active compliment tiles. Turning on any compliment tile clears the none tile, and
 * turning on the none tile clears all five. The submit click walks the flags in a fixed order to
 * build a comma-separated string, stores it with setCompliment, resets the flags and passes the
 * model to the listener's coachReviewComments.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.listeners.ReviewCoachListener;

public class CoachReviewStepTwoFragment extends Fragment {

    private static final String COACH_REVIEW = "coach_review_step_two";
    private ReviewCoachListener reviewCoachListener;
    private MainActivity activity;
    private CoachReviewModel coachReviewModel;
    /**
     * Tiles that act as toggles; their green or white-bordered background is the only visible sign
     * of the matching flag below.
     */
    private RelativeLayout greatTeacher;
    private RelativeLayout greatGameEnergy;
    private RelativeLayout neverLate;
    private RelativeLayout runsGreatPractices;
    private RelativeLayout playersLoveCoach;
    private RelativeLayout noneOfTheAbove;

    /**
     * One selection flag per tile. The click handlers keep the five compliment flags and
     * noneOfTheAboveActive from being active together.
     */
    private boolean greatTeacherActive = false;
    private boolean greatGameEnergyActive = false;
    private boolean neverLateActive = false;
    private boolean runsGreatPracticesActive = false;
    private boolean playersLoveCoachActive = false;
    private boolean noneOfTheAboveActive = false;
    /**
     * Filled only during a submit click and emptied again as soon as it has been stored in the
     * model.
     */
    private String compliment = "";
    /**
     * Number of active compliment tiles. The submit handler counts it down to know whether another
     * name follows, so no comma is added after the last name.
     */
    private int numberOfCompliments = 0;

    public CoachReviewStepTwoFragment() {
    }

    public static Fragment newInstance(CoachReviewModel coachReviewModel) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(COACH_REVIEW, coachReviewModel);
        Fragment fragment = new CoachReviewStepTwoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coach_review_step_two, container, false);
        // Requires the arguments set by newInstance; the model read here receives the compliment
        // string on submit.
        coachReviewModel = (CoachReviewModel) getArguments().getSerializable(COACH_REVIEW);
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_coach_review)+" - "+coachReviewModel.getCoachName(), true);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement ReviewCoachListener, the listener stays null and
            // submit stores the compliments without passing the model on.
            reviewCoachListener = (ReviewCoachListener) context;
        } catch (ClassCastException e) {
            Log.w("CoachReviewStepTwo", "onAttach: CoachReviewStepTwo!!!", e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Views are found through the activity, so this must run after the fragment layout is
     * attached, which is why onActivityCreated calls it.
     */
    private void initViews() {
        greatTeacher = activity.findViewById(R.id.coach_review_great_teacher);
        greatGameEnergy = activity.findViewById(R.id.coach_review_great_game_energy);
        neverLate = activity.findViewById(R.id.coach_review_never_late);
        runsGreatPractices = activity.findViewById(R.id.coach_review_runs_great_practices);
        playersLoveCoach = activity.findViewById(R.id.coach_review_players_love_coach);
        noneOfTheAbove = activity.findViewById(R.id.coach_review_none);

        // The next four tiles follow the same pattern: turning a tile on adds one to the count and
        // deselects the none tile, and turning it off subtracts one. Example: tapping Great
        // Teacher and then Never Late gives a count of 2, and tapping Great Teacher again brings
        // it back to 1.
        greatTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!greatTeacherActive) {
                    greatTeacherActive = true;
                    greatTeacher.setBackgroundResource(R.drawable.background_green_rounded_corners);
                    numberOfCompliments++;
                    noneOfTheAboveActive = false;
                    noneOfTheAbove.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }
                else {
                    greatTeacherActive = false;
                    greatTeacher.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                    numberOfCompliments--;
                }
            }
        });

        greatGameEnergy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!greatGameEnergyActive) {
                    greatGameEnergyActive = true;
                    greatGameEnergy.setBackgroundResource(R.drawable.background_green_rounded_corners);
                    numberOfCompliments++;
                    noneOfTheAboveActive = false;
                    noneOfTheAbove.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }
                else {
                    greatGameEnergyActive = false;
                    greatGameEnergy.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                    numberOfCompliments--;
                }
            }
        });

        neverLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!neverLateActive) {
                    neverLateActive = true;
                    neverLate.setBackgroundResource(R.drawable.background_green_rounded_corners);
                    numberOfCompliments++;
                    noneOfTheAboveActive = false;
                    noneOfTheAbove.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }
                else {
                    neverLateActive = false;
                    neverLate.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                    numberOfCompliments--;
                }
            }
        });

        runsGreatPractices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!runsGreatPracticesActive) {
                    runsGreatPracticesActive = true;
                    runsGreatPractices.setBackgroundResource(R.drawable.background_green_rounded_corners);
                    numberOfCompliments++;
                    noneOfTheAboveActive = false;
                    noneOfTheAbove.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }
                else {
                    runsGreatPracticesActive = false;
                    runsGreatPractices.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                    numberOfCompliments--;
                }
            }
        });

        playersLoveCoach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playersLoveCoachActive) {
                    playersLoveCoachActive = true;
                    playersLoveCoach.setBackgroundResource(R.drawable.background_green_rounded_corners);
                    numberOfCompliments++;
                    noneOfTheAboveActive = false;
                    noneOfTheAbove.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }
                else {
                    playersLoveCoachActive = false;
                    playersLoveCoach.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                    numberOfCompliments--;
                }
            }
        });

        // Turning this tile on deselects all five compliment tiles and sets the count to zero,
        // which matches having no active compliments. Turning it off leaves everything deselected
        // and does not restore the earlier choices.
        noneOfTheAbove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!noneOfTheAboveActive) {
                    noneOfTheAboveActive = true;
                    noneOfTheAbove.setBackgroundResource(R.drawable.background_green_rounded_corners);

                    greatTeacherActive = false;
                    greatGameEnergyActive = false;
                    neverLateActive = false;
                    runsGreatPracticesActive = false;
                    playersLoveCoachActive = false;

                    greatTeacher.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                    greatGameEnergy.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                    neverLate.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                    runsGreatPractices.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                    playersLoveCoach.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    numberOfCompliments = 0;
                }
                else {
                    noneOfTheAboveActive = false;
                    noneOfTheAbove.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }
            }
        });

        (activity.findViewById(R.id.submit_coach_review_step_two)).setOnClickListener(view -> {
           // Names are added in tile order, not in the order they were tapped. Example: with Never
           // Late and Great Teacher active the count is 2. Great Teacher is added and the count
           // drops to 1, so a comma follows. Never Late is added and the count drops to 0, so
           // nothing follows, giving "Great Teacher,Never Late".
           if(greatTeacherActive) {
               compliment += "Great Teacher";
               numberOfCompliments--;
               if (numberOfCompliments > 0) {
                   compliment += ",";
               }
           }

            if(greatGameEnergyActive) {
                compliment += "Great Game Energy";
                numberOfCompliments--;
                if (numberOfCompliments > 0) {
                    compliment += ",";
                }
            }

            if(neverLateActive) {
                compliment += "Never Late";
                numberOfCompliments--;
                if (numberOfCompliments > 0) {
                    compliment += ",";
                }
            }

            if(runsGreatPracticesActive) {
                compliment += "Runs Great Practices";
                numberOfCompliments--;
                if (numberOfCompliments > 0) {
                    compliment += ",";
                }
            }

            if(playersLoveCoachActive) {
                compliment += "Players Love Coach";
                numberOfCompliments--;
                if (numberOfCompliments > 0) {
                    compliment += ",";
                }
            }

            // The none choice overwrites whatever was built above, though since it excludes the
            // other tiles the string is still empty at this point. If nothing is selected at all,
            // an empty string is stored.
            if (noneOfTheAboveActive) {
                compliment = "None of the above";
            }

            // Stored on the shared model object that is passed to the next step.
            coachReviewModel.setCompliment(compliment);

            // Reset so that a later submit from this same fragment starts with an empty string and
            // no active flags. The count has already been lowered by one for each active tile.
            compliment = "";
            greatTeacherActive = false; greatGameEnergyActive = false; neverLateActive = false; runsGreatPracticesActive = false;
            playersLoveCoachActive = false; noneOfTheAboveActive = false;

            // Skipped when the host does not implement ReviewCoachListener.
            if (reviewCoachListener != null) {
                reviewCoachListener.coachReviewComments(coachReviewModel);
            }
        });
    }
}
