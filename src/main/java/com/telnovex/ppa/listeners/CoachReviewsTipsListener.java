/*
 * Argument-free callbacks, one for each coach section to open, such as reviews, stats or payments.
 */
package com.telnovex.ppa.listeners;

public interface CoachReviewsTipsListener {
    void navigateToCoachReviewsFragment();
    void coachReviewsAndTips();
    void coachSummary();
    void coachStats();
    void coachCompensations();
    void coachBonus();
    void coachPayments();
}
