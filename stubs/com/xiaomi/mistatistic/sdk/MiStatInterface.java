// Stand-in for Xiaomi's statistics SDK (not served by any registry): an analytics service that
// can't be had here, so it records nothing.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public class MiStatInterface {

    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void enableExceptionCatcher(boolean enable) {
    }
}
