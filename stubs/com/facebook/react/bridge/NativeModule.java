// Stand-in for React Native's NativeModule: JavaScript finds a module by its name; the host
// initializes each module once the bridge is up.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();
}
