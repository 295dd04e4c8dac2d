package com.ralveren.shs.testing;

import android.app.Activity;
import android.content.Intent;

import com.ralveren.stubserver.ReplacementServer;
import com.ralveren.stubserver.Store;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A fresh replacement server for each test (TestServer.start), with a seeded user signed in when
 * one is named, stopped after the test; the activities started through start() are destroyed
 * before it stops.
 */
public final class ServerRule extends ExternalResource {
    private final String userName;
    private ReplacementServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    public ServerRule() {
        this(null);
    }

    public ServerRule(String userName) {
        this.userName = userName;
    }

    @Override
    protected void before() throws Throwable {
        server = TestServer.start();
        if (userName != null) {
            TestServer.signIn(userName);
        }
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Starts the activity (created, started and resumed) for the intent.
     */
    public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    public Store getStore() {
        return server.getStore();
    }

    public String getUrl() {
        return server.getUrl();
    }
}
