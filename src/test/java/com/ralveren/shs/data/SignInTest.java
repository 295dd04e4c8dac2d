/*
 * Signs in through the form and checks the AuthManager singleton against the store's user. It then
 * clears the manager's in-memory user and calls init again, to show that the sign-in is read back
 * from storage.
 */
package com.ralveren.shs.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.ralveren.shs.R;
import com.ralveren.shs.login.SignInActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Signing in on the sign-in screen, and the sign-in kept across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Returns right after the click, before the server has answered, so callers must wait for the
     * result themselves.
     */
    private SignInActivity signIn(String name) {
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
        SignInActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.sign_in_name)).setText(name);
        activity.findViewById(R.id.sign_in_button).performClick();
        return activity;
    }

    @Test
    public void signsInAndIsRestoredAfterARestart() {
        SignInActivity activity = signIn("xiaohong");
        // The screen finishes once sign-in completes, which is the signal that AuthManager has
        // been updated.
        TestServer.await(activity::isFinishing);
        AuthManager auth = AuthManager.getInstance();
        assertTrue(auth.isLoggedIn());
        // That name is seeded as user 2, so the manager holds id 2 and that user's login key as
        // its token.
        assertEquals(2, auth.getUserId());
        assertEquals(server.getStore().user(2).loginKey, auth.getToken());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Context context = RuntimeEnvironment.getApplication();
        // Dropping the cached user and calling init again acts as a restart: whatever init finds
        // must come from what sign-in stored.
        auth.currentUser = null;
        auth.init(context);
        assertTrue(auth.isLoggedIn());
        assertEquals(2, auth.getAuthInfo().UserID);
        assertEquals(server.getStore().user(2).loginKey, auth.getAuthInfo().Loginkey);
        // The display name comes back as well, so the user's profile is kept along with the key.
        assertEquals("小红", auth.getCurrentUser().name);
    }
}
