package com.ralveren.shs.utils.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat open SDK's API object, registered with the app's WeChat app id.
 */
public class WxApiProvider {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI getWxApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }
}
