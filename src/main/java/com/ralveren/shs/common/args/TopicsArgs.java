package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The user that a screen shows (the user page, a user's lists and description), carried in the
 * Intent's extras.
 */
public class TopicsArgs {
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_USER_TITLE = "userTitle";
    private static final String EXTRA_TAB = "tab";

    public int userId;
    public String userTitle;
    /**
     * The user page's first tab: "Galleries" or "Reviews"; null for the homepage.
     */
    public String tab;

    public static TopicsArgs fromIntent(Intent intent) {
        TopicsArgs args = new TopicsArgs();
        args.userId = intent.getIntExtra(EXTRA_USER_ID, 0);
        args.userTitle = intent.getStringExtra(EXTRA_USER_TITLE);
        args.tab = intent.getStringExtra(EXTRA_TAB);
        return args;
    }

    public void addToIntent(Intent intent) {
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_TITLE, userTitle);
        intent.putExtra(EXTRA_TAB, tab);
    }
}
