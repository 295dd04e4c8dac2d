package com.ralveren.shs.data;

import com.ralveren.shsdata.api.APIClient;
import com.ralveren.shsdata.api.ApiTransport;
import com.ralveren.shsdata.api.PayApi;
import com.ralveren.shsdata.api.ProfileApi;
import com.ralveren.shsdata.api.ShsApiService;

/**
 * The API objects, made for the server that DataConfig names and made again when that changes.
 * The accessors of one group return the same object.
 */
public class ApiClient {
    private static String serverUrl;
    private static APIClient client;
    private static ShsApiService galleries;
    private static ProfileApi profiles;
    private static PayApi payments;

    private static synchronized void connect() {
        String url = DataConfig.getServerUrl();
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

    public static APIClient getTopicApi() {
        return getInstance();
    }

    public static APIClient yuepaiApi() {
        return getInstance();
    }

    public static APIClient yuepaiRequests() {
        return getInstance();
    }

    public static APIClient getClockApi() {
        return getInstance();
    }

    public static APIClient messageApi() {
        return getInstance();
    }

    public static APIClient helpApi() {
        return getInstance();
    }

    public static APIClient tags() {
        return getInstance();
    }

    public static ShsApiService getService() {
        connect();
        return galleries;
    }

    public static ShsApiService galleryApi() {
        return getService();
    }

    public static ShsApiService getGalleryClient() {
        return getService();
    }

    public static ShsApiService getGalleryService() {
        return getService();
    }

    public static ShsApiService getLikeService() {
        return getService();
    }

    public static ShsApiService replies() {
        return getService();
    }

    public static ProfileApi getProfileApi() {
        connect();
        return profiles;
    }

    public static ProfileApi userApi() {
        return getProfileApi();
    }

    public static ProfileApi getUserApi() {
        return getProfileApi();
    }

    public static PayApi getVipApi() {
        connect();
        return payments;
    }

    public static PayApi getOrderApi() {
        return getVipApi();
    }

    public static PayApi payStage() {
        return getVipApi();
    }

    public static PayApi alipay() {
        return getVipApi();
    }

    public static PayApi account() {
        return getVipApi();
    }

    public static PayApi wechatPay() {
        return getVipApi();
    }
}
