package com.ralveren.shs.testing;

import android.content.Context;

import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.DataConfig;
import com.ralveren.shs.utils.AppPreferencesHelper;
import com.ralveren.shsdata.api.ApiTransport;
import com.ralveren.shsdata.models.APIResultUser;
import com.ralveren.stubserver.ReplacementServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Runs the replacement server in the test's process on a free loopback port and points the app
 * at it through DataConfig's setting.
 */
public final class TestServer {
    private static final long WAIT_MS = 10000;

    private TestServer() {
    }

    /**
     * A new server with the seed data; stop it after the test.
     */
    public static ReplacementServer start() throws Exception {
        // A new EventBus: the last one may be stuck on a main-thread event its looper dropped.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ReplacementServer server = ReplacementServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        AppPreferencesHelper.setString(context, DataConfig.ITEM_ServerUrl, server.getUrl());
        DataConfig.init(context);
        return server;
    }

    /**
     * Signs a seeded user in by user name, as the sign-in screen does.
     */
    public static APIResultUser signIn(String name) throws Exception {
        APIResultUser result = new ApiTransport(DataConfig.getServerUrl())
                .call("app/signIn", null, ApiTransport.args("name", name), APIResultUser.class);
        AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), result);
        return result;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds, while background
     * work (AsyncTask, the job queue, the server) goes on.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + WAIT_MS + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
