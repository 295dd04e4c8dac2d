// Stand-in for React Native's WritableMap: a map handed to JavaScript as an object.
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);

    String getString(String key);
}
