package com.ralveren.shs.testing;

import com.ralveren.stubserver.ReplacementServer;
import com.ralveren.stubserver.Store;

import org.junit.rules.ExternalResource;

/**
 * A fresh replacement server for each test (TestServer.start), with a seeded user signed in when
 * one is named, stopped after the test.
 */
public final class ServerRule extends ExternalResource {
    private final String userName;
    private ReplacementServer server;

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
        server.stop();
    }

    public Store getStore() {
        return server.getStore();
    }

    public String getUrl() {
        return server.getUrl();
    }
}
