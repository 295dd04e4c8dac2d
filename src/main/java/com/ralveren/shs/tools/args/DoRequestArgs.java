/*
 * Carries a request's thread id and fee details between activities as intent extras: applyTo
 * writes all four under fixed keys and fromIntent reads them back into a new instance.
 */
package com.ralveren.shs.tools.args;

import android.content.Intent;

/**
 * The yuepai that DoRequestActivity sends a request to, with its fee as the post states it.
 */
public class DoRequestArgs {
    private static final String EXTRA_THREAD_ID = "request_thread_id";
    private static final String EXTRA_FEE_DESCRIPTION = "request_fee_description";
    private static final String EXTRA_FEE_TYPE = "request_fee_type";
    private static final String EXTRA_FEE_AMOUNT = "request_fee_amount";

    public int threadId;
    public String feeDescription;
    public String feeType;
    public int feeAmount;

    public void applyTo(Intent intent) {
        intent.putExtra(EXTRA_THREAD_ID, threadId);
        intent.putExtra(EXTRA_FEE_DESCRIPTION, feeDescription);
        intent.putExtra(EXTRA_FEE_TYPE, feeType);
        intent.putExtra(EXTRA_FEE_AMOUNT, feeAmount);
    }

    public static DoRequestArgs fromIntent(Intent intent) {
        DoRequestArgs args = new DoRequestArgs();
        // An intent without these extras gives 0 for the two ints and null for the two strings, so
        // a missing thread id cannot be told apart from 0.
        args.threadId = intent.getIntExtra(EXTRA_THREAD_ID, 0);
        args.feeDescription = intent.getStringExtra(EXTRA_FEE_DESCRIPTION);
        args.feeType = intent.getStringExtra(EXTRA_FEE_TYPE);
        args.feeAmount = intent.getIntExtra(EXTRA_FEE_AMOUNT, 0);
        return args;
    }
}
