package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.coach.CoachProgramResponse;

/**
 * Program ids are boxed Integer and may be null. rosterItemSelected is overloaded with and without
 * a player id, so implementers handle both.
 */
public interface ProgramItemActionSelectedListener {
    void scheduleItemSelected(Integer programId, String name, String programType);
    void rosterItemSelected(Integer programId, String name, String programType, String playerId);
    void rosterItemSelected(Integer programId, String name, String programType);
    void programItemChatSelected(Integer programId, String name,String programType);
    void gamesItemSelected(CoachProgramResponse coachProgramResponse);
    void homeWorkoutsItemSelected(Integer programId);
    void failedPaymentSelected();
}
