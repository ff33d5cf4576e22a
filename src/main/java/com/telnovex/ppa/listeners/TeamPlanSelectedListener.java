package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.registration.InfoRateModel;
import com.telnovex.ppa.data.model.registration.TeamRatePlanModel;

/**
 * The team type arrives as a plain String together with both rate models.
 */
public interface TeamPlanSelectedListener {
    void onTeamPlanSelected(String teamType, InfoRateModel infoRateModel, TeamRatePlanModel teamRatePlanModel);
}
