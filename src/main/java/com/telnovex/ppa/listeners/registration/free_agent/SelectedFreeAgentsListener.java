/*
 * Callback surface for free agent selection: it delivers the chosen plans, a team pick by plan id,
 * or a TeamPoolInfo pick, and asks for registration pop-ups or for filtering. The player pop-up
 * receives the whole plan list, while the team and parent-coach pop-ups each come as a step 1 and
 * a step 2 method taking a single FreeAgentPlanResponse.
 */
package com.telnovex.ppa.listeners.registration.free_agent;

import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.data.model.registration.TeamPoolInfo;

import java.util.ArrayList;

public interface SelectedFreeAgentsListener {
    void getSelectedFreeAgents(ArrayList<FreeAgentPlanResponse> freeAgentPlans);

    /**
     * Carries the full plan list together with the int id of the team plan picked from it.
     */
    void getSelectedTeam(ArrayList<FreeAgentPlanResponse> freeAgentPlans, int teamPlanId);

    /**
     * Carries pool details as a TeamPoolInfo rather than a plan list.
     */
    void getSelectedFreeAgentTeam(TeamPoolInfo poolInfo);

    void openPlayerRegistrationPopUp(ArrayList<FreeAgentPlanResponse> freeAgentPlans);

    void openTeamRegistrationPopUpStep1(FreeAgentPlanResponse singleFreeAgentPlan);

    void openTeamRegistrationPopUpStep2(FreeAgentPlanResponse singleFreeAgentPlan);

    void openParentCoachRegistrationPopUpStep1(FreeAgentPlanResponse singleFreeAgentPlan);

    void openParentCoachRegistrationPopUpStep2(FreeAgentPlanResponse singleFreeAgentPlan);

    void filterFAgentsSelected();
}
