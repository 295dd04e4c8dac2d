// Stand-in for React Native's ReactPackage (React Native's bridge needs its native libraries, which
// no registry serves for this build): the host builds the native modules of each package it lists.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
