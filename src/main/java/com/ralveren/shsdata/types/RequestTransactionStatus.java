/*
 * String codes for request transaction states: start, paid, submitted, received, workuploaded and
 * finished, plus the codes aborted, cancelled and rejected.
 */
package com.ralveren.shsdata.types;

public final class RequestTransactionStatus {
    public static String STATUS_START = "start";
    public static String STATUS_PAID = "paid";
    public static String STATUS_SUBMITTED = "submitted";
    public static String STATUS_RECEIVED= "received";
    public static String STATUS_WORKUPLOADED = "workuploaded";
    public static String STATUS_FINISHED = "finished";
    public static String STATUS_ABORTED = "aborted";
    public static String STATUS_CANCELLED = "cancelled";
    public static String STATUS_REJECTED = "rejected";
}
