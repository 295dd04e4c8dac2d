/*
 * Checks the about screen. It covers the version line, the privacy row, which opens a web page
 * screen whose URL the test server serves over HTTP, and the advice row, which opens a different
 * screen depending on sign-in state.
 */
package com.ralveren.shs.about;

import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.common.io.ByteStreams;
import com.ralveren.shs.AppConfig;
import com.ralveren.shs.R;
import com.ralveren.shs.help.AdviceActivity;
import com.ralveren.shs.login.SignInActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void showsTheVersionAndOpensThePrivacyPage() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：1.7.72", text(about, R.id.version_text));

        about.findViewById(R.id.about_privacy).performClick();
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        // Robolectric's shadow only records the URL the web view was asked to load, so the page
        // content is fetched separately below.
        assertEquals(AppConfig.getInstance().privacyUrl, shadowOf(webView).getLastLoadedUrl());
        // The server has the page that the web view loads.
        HttpURLConnection privacy = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // A real HTTP request to that URL must answer 200.
        assertEquals(200, privacy.getResponseCode());
        String html = new String(ByteStreams.toByteArray(privacy.getInputStream()), StandardCharsets.UTF_8);
        // Matching the title tag shows the served body is the privacy page, not just any
        // successful answer.
        assertTrue(html.contains("<title>隐私政策说明</title>"));
    }

    @Test
    public void adviceOpensForAUserAndSignInForAGuest() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Signed out, the advice row starts the sign-in screen.
        assertEquals(SignInActivity.class.getName(), openedBy(about, R.id.item_advice).getComponent().getClassName());

        // The same about screen is reused after signing in, so the row chooses its target when
        // clicked, not when the screen was created.
        TestServer.signIn("xiaoming");
        assertEquals(AdviceActivity.class.getName(), openedBy(about, R.id.item_advice).getComponent().getClassName());
    }

    /**
     * Clicks a row and takes the intent it started; getNextStartedActivity removes that intent
     * from the queue, so a later call does not see it again.
     */
    private static Intent openedBy(AboutActivity about, int rowId) {
        about.findViewById(rowId).performClick();
        return shadowOf(about).getNextStartedActivity();
    }
}
