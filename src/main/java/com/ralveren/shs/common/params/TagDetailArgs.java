/*
 * Carries a tag name in the "tagName" extra; addToIntent writes it and fromIntent reads it back.
 */
package com.ralveren.shs.common.params;

import android.content.Intent;

/**
 * The tag a tag page shows.
 */
public class TagDetailArgs {
    public String tagName;

    public static TagDetailArgs fromIntent(Intent intent) {
        TagDetailArgs args = new TagDetailArgs();
        // Null when the intent has no tag name.
        args.tagName = intent.getStringExtra("tagName");
        return args;
    }

    public void addToIntent(Intent intent) {
        intent.putExtra("tagName", tagName);
    }
}
