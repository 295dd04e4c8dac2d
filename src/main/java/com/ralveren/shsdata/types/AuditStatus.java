/*
 * Integer audit states with Chinese display titles. getTitle maps a state code to its title by
 * direct comparison.
 */
package com.ralveren.shsdata.types;

public final class AuditStatus {
    public static final int Pending = 0;
    public static final int Audited = 1;
    public static final int Rejected = -1;

    public static final String AUDITED_TITLE = "审核通过";
    public static final String PENDING_TITLE = "审核中";
    public static final String REJECTED_TITLE = "被拒绝";

    public static String getTitle(int status) {
        if (status == Pending) {
            return PENDING_TITLE;
        }
        else if (status == Audited) {
            return AUDITED_TITLE;
        }
        else if (status == Rejected) {
            return REJECTED_TITLE;
        }
        // Any other code, for example 2, falls through to an empty string and raises no error.
        return "";
    }
}
