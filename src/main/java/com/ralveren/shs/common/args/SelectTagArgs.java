package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The tags already chosen, comma-separated, handed to the tag picker.
 */
public class SelectTagArgs {
    public String tags;

    public static SelectTagArgs fromIntent(Intent intent) {
        SelectTagArgs args = new SelectTagArgs();
        args.tags = intent.getStringExtra("tags");
        return args;
    }

    public void writeTo(Intent intent) {
        intent.putExtra("tags", tags);
    }
}
