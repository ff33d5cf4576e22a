package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.data.model.coach.CoachTipModel;

/**
 * The review id is boxed Integer and may be null. The payment step receives a CoachTipModel
 * instead.
 */
public interface TipCoachListener {
    void startTipCoach(CoachReviewModel coachReviewModel,Integer reviewId);
    void enterTipPayment(CoachTipModel coachTipModel);
}
