package com.ralveren.shs.tools.share;

import android.content.Context;
import android.content.Intent;

import com.ralveren.shs.about.WebPageActivity;

/**
 * Sends the app's pages and threads out of the app.
 */
public class ShareService {

    /**
     * Shows the web page at url in the app's web page screen, under the given title.
     */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(WebPageActivity.EXTRA_URL, url);
        intent.putExtra(WebPageActivity.EXTRA_TITLE, title);
        context.startActivity(intent);
    }
}
