package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.coach.CoachProgramResponse;

/**
 * Program ids are boxed Integer and may be null. rosterItemSelected is overloaded with and without
 * a venue, so implementers handle both.
 */
public interface ProgramItemActionSelectedListener {
    void scheduleItemSelected(Integer programId, String name, String startDate);
    void rosterItemSelected(Integer programId, String name, String gender, String venue);
    void rosterItemSelected(Integer programId, String name, String gender);
    void programItemChatSelected(Integer programId, String name,String teamLogoUrl);
    void gamesItemSelected(CoachProgramResponse coachProgramResponse);
    void homeWorkoutsItemSelected(Integer programId);
    void failedPaymentSelected();
}
