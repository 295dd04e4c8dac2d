/*
 * Exposes the push bridge to React Native: the host calls createNativeModules with its context and
 * gets back one ReactMixPushModule built on that context.
 */
package com.ralveren.shs.push;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers ReactMixPushModule with the React Native host.
 */
public class ReactMixPushPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new ReactMixPushModule(reactContext));
    }
}
