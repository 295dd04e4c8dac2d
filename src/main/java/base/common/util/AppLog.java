package base.common.util;

import android.util.Log;

public class AppLog {

    private static final String TAG = "shs";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
