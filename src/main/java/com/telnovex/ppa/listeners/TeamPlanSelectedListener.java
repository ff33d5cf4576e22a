package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.registration.InfoRateModel;
import com.telnovex.ppa.data.model.registration.TeamRatePlanModel;

/**
 * The team id arrives as a plain String together with both rate models.
 */
public interface TeamPlanSelectedListener {
    void onTeamPlanSelected(String teamId, InfoRateModel infoRateModel, TeamRatePlanModel teamRatePlanModel);
}
