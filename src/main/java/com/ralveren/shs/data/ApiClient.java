/*
 * Hands out the four API objects for the server that DataConfig currently names. Each getter first
 * calls connect, which builds all four over one new ApiTransport whenever the URL differs from the
 * one they were built for, so a changed setting takes effect on the next getter call.
 */
package com.ralveren.shs.data;

import com.ralveren.shsdata.api.APIClient;
import com.ralveren.shsdata.api.ApiTransport;
import com.ralveren.shsdata.api.PayApi;
import com.ralveren.shsdata.api.ProfileApi;
import com.ralveren.shsdata.api.ShsApiService;

/**
 * The API objects, made for the server that DataConfig names and made again when that changes.
 */
public class ApiClient {
    private static String serverUrl;
    private static APIClient client;
    private static ShsApiService galleries;
    private static ProfileApi profiles;
    private static PayApi payments;

    private static synchronized void connect() {
        String url = DataConfig.getServerUrl();
        // serverUrl starts null, so the first call always builds; a URL equal to the last one
        // keeps the existing objects.
        if (!url.equals(serverUrl)) {
            ApiTransport transport = new ApiTransport(url);
            client = new APIClient(transport);
            galleries = new ShsApiService(transport);
            profiles = new ProfileApi(transport);
            payments = new PayApi(transport);
            serverUrl = url;
        }
    }

    public static APIClient getInstance() {
        connect();
        return client;
    }

    public static ShsApiService getService() {
        connect();
        return galleries;
    }

    public static ProfileApi getProfileApi() {
        connect();
        return profiles;
    }

    public static PayApi getPayApi() {
        connect();
        return payments;
    }
}
