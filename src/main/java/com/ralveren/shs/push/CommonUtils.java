/*
 * Sends named events, with an optional map, from native code to JavaScript through React Native's
 * device event emitter.
 */
package com.ralveren.shs.push;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nullable;

public class CommonUtils {
    /**
     * Emits a device event that JavaScript listeners receive under eventName.
     */
    public static void sendEvent(ReactApplicationContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
