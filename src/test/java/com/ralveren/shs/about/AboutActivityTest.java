package com.ralveren.shs.about;

import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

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

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void showsTheVersionAndOpensThePrivacyPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：1.7.72", text(about, R.id.version_text));

        about.findViewById(R.id.about_privacy).performClick();
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals(AppConfig.getInstance().privacyUrl, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void adviceOpensForAUserAndSignInForAGuest() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(SignInActivity.class.getName(), openedBy(about, R.id.item_advice).getComponent().getClassName());

        TestServer.signIn("xiaoming");
        assertEquals(AdviceActivity.class.getName(), openedBy(about, R.id.item_advice).getComponent().getClassName());
    }

    private static Intent openedBy(AboutActivity about, int rowId) {
        about.findViewById(rowId).performClick();
        return shadowOf(about).getNextStartedActivity();
    }
}
