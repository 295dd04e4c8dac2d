/*
 * Carries one yuepai id through an Intent extra; applyTo writes it and fromIntent reads it back.
 */
package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The yuepai whose requests YuepaiDetailRequestsActivity lists.
 */
public class YuepaiDetailArgs {
    private static final String EXTRA_YUEPAI_ID = "yuepai_id";

    public int yuepaiID;

    public void applyTo(Intent intent) {
        intent.putExtra(EXTRA_YUEPAI_ID, yuepaiID);
    }

    public static YuepaiDetailArgs fromIntent(Intent intent) {
        YuepaiDetailArgs args = new YuepaiDetailArgs();
        // A missing extra yields 0; the intent must not be null.
        args.yuepaiID = intent.getIntExtra(EXTRA_YUEPAI_ID, 0);
        return args;
    }
}
