package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.coach.CoachReviewModel;

/**
 * Every step passes the same CoachReviewModel. Only the final step adds the review id, boxed and
 * possibly null.
 */
public interface ReviewCoachListener {
    void startCoachReview(CoachReviewModel coachReviewModel);
    void startTipCoachReview(CoachReviewModel coachReviewModel);
    void coachReviewComments(CoachReviewModel coachReviewModel);
    void coachReviewCompliments(CoachReviewModel coachReviewModel);
    void coachReviewFinal(CoachReviewModel coachReviewModel,Integer reviewId);
}
