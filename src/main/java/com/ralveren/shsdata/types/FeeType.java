/*
 * String fee modes with display titles, plus two rules based on the mode: whether an amount is
 * shown and whether a request needs payment.
 */
package com.ralveren.shsdata.types;

import base.common.util.StringUtils;

public final class FeeType {

    public static final String FREE = "free";
    public static final String PAY = "pay";
    public static final String WANT = "want";
    public static final String TALK = "talk";

    public static final String FREE_TITLE = "希望互免";
    public static final String PAY_TITLE = "愿意付费";
    public static final String WANT_TITLE = "需要收费";
    public static final String TALK_TITLE = "费用协商";

    /**
     * Returns the empty string for null, empty or unknown values. Matching is case-sensitive, so
     * "Pay" gives the empty string.
     */
    public static String getTitle(String fee) {
        if (!StringUtils.isEmpty(fee)) {
            if (fee.equals(FREE)) {
                return FREE_TITLE;
            }
            else if (fee.equals(PAY)) {
                return PAY_TITLE;
            }
            else if (fee.equals(WANT)) {
                return WANT_TITLE;
            }
            else if (fee.equals(TALK)) {
                return TALK_TITLE;
            }
        }
        return "";
    }

    /**
     * Returns true only for pay and want, so free, talk, empty and unknown modes all give false.
     */
    public static boolean shouldDisplayFeeAmount(String fee) {
        if (!StringUtils.isEmpty(fee)) {
            if (fee.equals(PAY) || fee.equals(WANT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only want requires payment here, and pay returns false.
     */
    public static boolean shouldPayForRequest(String fee) {
        if (fee.equals(WANT)) {
            return true;
        }
        return false;
    }
}
