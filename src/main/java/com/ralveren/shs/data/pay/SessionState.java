package com.ralveren.shs.data.pay;

/**
 * The outcome of the last WeChat Pay request: set by wxapi.WXPayEntryActivity when WeChat answers
 * that the order is paid, read and cleared by PayActivity.
 */
public class SessionState {
    public static boolean hasPendingResult = false;

    public static void clearPendingResult() {
        hasPendingResult = false;
    }
}
