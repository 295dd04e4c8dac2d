/*
 * React Native bridge module, registered under the name ShsCommonModule, that lets JavaScript
 * record the user's privacy consent in the app preferences.
 */
package com.ralveren.shs.common;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ralveren.shs.utils.AppPreferences;

public class ShsCommonModule extends ReactContextBaseJavaModule {

    ShsCommonModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    /**
     * Writes the consent flag as true through the AppPreferences singleton, so AppPreferences.init
     * must already have run. The promise resolves with 1 after the write returns.
     */
    @ReactMethod
    public void setConfirmedPrivacy(Promise promise){
        AppPreferences.getInstance().setConfirmedPrivacy(true);
        promise.resolve(1);
    }

    @Override
    public String getName() {
        return "ShsCommonModule";
    }
}
