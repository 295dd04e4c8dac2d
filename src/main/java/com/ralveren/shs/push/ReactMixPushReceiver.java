/*
 * Push receiver that forwards registration results and notification clicks to JavaScript as
 * events. ReactMixPushModule sets the context and the ready flag in the static fields. A click
 * that is not delivered live is kept in initMessageParams until getInitialNotification collects
 * it.
 */
package com.ralveren.shs.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushPlatform;
import com.mixpush.core.MixPushReceiver;

import javax.annotation.Nullable;

public class ReactMixPushReceiver extends MixPushReceiver {
    public static WritableMap initMessageParams;
    public static ReactApplicationContext reactAppContext;
    // 主界面已存在时，点击通知只记录参数并拉起程序，不直接发送事件
    public static boolean mainActivityExisted;
    // 模块初始化完成后，才能发送事件
    public static boolean moduleInitDone;

    @Override
    public void onRegisterSucceed(Context context, MixPushPlatform platform) {
        // 获取注册id
        WritableMap params = Arguments.createMap();
        params.putString("platform", platform.getPlatformName());
        params.putString("regId", platform.getRegId());
        // If the module has not finished initializing, this event is lost rather than queued.
        sendEvent("onRegisterSucceed", params);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MixPushMessage message) {
        //记录 Params，用于后面处理
        WritableMap params = Arguments.createMap();
        // The message description is not copied, so only platform, title and payload reach
        // JavaScript.
        params.putString("platform", message.getPlatform());
        params.putString("title", message.getTitle());
        params.putString("payload", message.getPayload());

        if (reactAppContext == null || mainActivityExisted){

            // Only the latest stored click is kept, because a later one overwrites an earlier one
            // that was not yet collected.
            initMessageParams = params;

            //打开程序首页
            launchApp(context);
        }
        else{
            launchApp(context);
            sendEvent("onNotificationClicked", params);
        }
    }

    private void launchApp(Context context){
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (null == launchIntent) {
            return;
        }
        // NEW_TASK is needed when the context is not an Activity. SINGLE_TOP reuses the launch
        // activity if it is already on top instead of stacking a new one.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(launchIntent);
    }

    public void sendEvent(String eventName, @Nullable WritableMap params) {
        if (!moduleInitDone) {
            return;
        }

        // Any Exception from emitting is logged at debug level and swallowed, so it never
        // propagates back into the push library.
        try {
            CommonUtils.sendEvent(reactAppContext, eventName, params);
        }
        catch (Exception ex){
            Log.d("ReactMixPushReceiver", ex.toString());
        }
    }
}
