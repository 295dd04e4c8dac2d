// Stand-in for react-native-wechat's WeChatModule (an npm package whose Java side needs React
// Native): WeChat's app, which would answer through it, can't be had here, so the callback intent
// is taken and nothing is handed on to JavaScript.
package com.theweflex.react;

import android.content.Intent;

public class WeChatModule {
    public static void handleIntent(Intent intent) {
    }
}
