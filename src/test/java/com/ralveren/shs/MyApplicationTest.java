package com.ralveren.shs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startRunsTheInitChain() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertNotNull(app.getJobManager());
        assertNotNull(app.getDaoSession());
        assertNotNull(AppPreferences.getInstance());
        assertFalse(AppPreferences.getInstance().getConfirmedPrivacy());
        assertFalse(AuthManager.getInstance().isLoggedIn());
        assertEquals(0, AuthManager.getInstance().getCurrentUser().userId);
    }
}
