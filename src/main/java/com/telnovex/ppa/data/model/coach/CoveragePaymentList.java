package com.telnovex.ppa.data.model.coach;

/**
 * One coverage payment of a month's compensation (CoachCompensationModelByMonth).
 * No key is read yet.
 */
public class CoveragePaymentList {
}
