// Stand-in for MixPush's GetRegisterIdCallback: gets the registered platform, or null.
package com.mixpush.core;

public abstract class GetRegisterIdCallback {
    public abstract void callback(MixPushPlatform platform);
}
