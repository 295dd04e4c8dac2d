/*
 * Bridge module, named ReactMixPushModule in JavaScript, that starts push registration, asks for
 * the current registration id and returns a notification click stored before the script side was
 * ready. It shares static state with ReactMixPushReceiver. Building the module gives the receiver
 * the React context, and initialize marks the receiver ready, so the receiver drops any event it
 * tries to send before initialize.
 */
package com.ralveren.shs.push;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.ralveren.shs.MyApplication;
import com.mixpush.core.GetRegisterIdCallback;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushPlatform;

public class ReactMixPushModule extends ReactContextBaseJavaModule {

    ReactMixPushModule(ReactApplicationContext context) {
        super(context);
        ReactMixPushReceiver.reactAppContext = context;
    }

    @Override
    public void initialize() {
        super.initialize();
        ReactMixPushReceiver.moduleInitDone = true;
    }

    @ReactMethod
    public void registerPushService(Promise promise){
        // The promise resolves with 1 as soon as initMixPush returns, not when registration
        // finishes.
        MyApplication.getInstance().initMixPush();
        promise.resolve(1);
    }

    @ReactMethod
    public void getRegisterId(final Promise promise) {
        Log.i("ReactMixPush", "getRegisterId called...");
        // Resolves with a map of platform name and regId, or rejects with code "1" when the
        // library passes a null platform.
        MixPushClient.getInstance().getRegisterId(getReactApplicationContext(), new GetRegisterIdCallback() {
            public void callback(MixPushPlatform platform) {
                if (platform == null) {
                    promise.reject("1", "getRegisterId failed");
                } else {
                    WritableMap params = Arguments.createMap();
                    params.putString("platform", platform.getPlatformName());
                    params.putString("regId", platform.getRegId());
                    promise.resolve(params);
                }
            }
        });
    }

    @ReactMethod
    public void getInitialNotification(final Promise promise) {
        // Reads and clears the stored click in one step, so a second call rejects until another
        // click is stored.
        WritableMap params = ReactMixPushReceiver.initMessageParams;
        ReactMixPushReceiver.initMessageParams = null;
        if (params == null){
            promise.reject("1", "no initial notification");
        } else {
            promise.resolve(params);
        }
    }

    @Override
    public String getName() {
        return "ReactMixPushModule";
    }
}
