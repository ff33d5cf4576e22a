/*
 * Callbacks for coach coverage: requesting it, opening a history entry, navigating, and two steps
 * that pass request data as a String-to-Object map.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.coach.CoachCoveragePoints;

import java.util.HashMap;

public interface CoachCoverageListener {
    void coverageRequest();
    void coverageHistory(CoachCoveragePoints coveragePoints);
    void coverageRequestDescription(HashMap<String, Object> requestCoverage);
    void coverageRequestReason(HashMap<String, Object> requestCoverage);
    void navigateToCoachCoverageFragment();
}
