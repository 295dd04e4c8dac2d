// Stand-in for MixPush's MixPushClient (com.mixpush.core, not served by Maven Central): no vendor
// push service can be had here, so registering gives this install an id of its own, kept in the
// app's preferences, and tells the receiver on the main thread, as the push service does once it
// answers.
package com.mixpush.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;
import java.util.UUID;

public class MixPushClient {
    private static final MixPushClient instance = new MixPushClient();
    private final MixPushHandler handler = new MixPushHandler();

    public static MixPushClient getInstance() {
        return instance;
    }

    public MixPushHandler getHandler() {
        return handler;
    }

    public void setPushReceiver(MixPushReceiver receiver) {
        handler.pushReceiver = receiver;
    }

    public void register(final Context context) {
        SharedPreferences prefs = preferences(context);
        if (!prefs.contains("regId")) {
            // The platform is chosen by the device's maker, as MixPush picks a vendor service.
            prefs.edit().putString("platform", Build.MANUFACTURER.toLowerCase(Locale.ROOT))
                    .putString("regId", UUID.randomUUID().toString()).commit();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler.pushReceiver != null) {
                    handler.pushReceiver.onRegisterSucceed(context, registered(context));
                }
            }
        });
    }

    /**
     * Hands the callback null until this install has registered.
     */
    public void getRegisterId(Context context, GetRegisterIdCallback callback) {
        callback.callback(registered(context));
    }

    private MixPushPlatform registered(Context context) {
        SharedPreferences prefs = preferences(context);
        String regId = prefs.getString("regId", null);
        return regId == null ? null : new MixPushPlatform(prefs.getString("platform", null), regId);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("mixpush", Context.MODE_PRIVATE);
    }

    public static class MixPushHandler {
        private MixPushReceiver pushReceiver;

        public MixPushReceiver getPushReceiver() {
            return pushReceiver;
        }
    }
}
