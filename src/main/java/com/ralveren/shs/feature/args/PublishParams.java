package com.ralveren.shs.feature.args;

import android.content.Intent;

/**
 * How gallery/PublishActivity starts: isYuepai presets its yuepai switch; off when the intent
 * says nothing.
 */
public class PublishParams {
    private static final String EXTRA_IS_YUEPAI = "is_yuepai";

    public boolean isYuepai;

    public static PublishParams fromIntent(Intent intent) {
        PublishParams params = new PublishParams();
        params.isYuepai = intent.getBooleanExtra(EXTRA_IS_YUEPAI, false);
        return params;
    }
}
