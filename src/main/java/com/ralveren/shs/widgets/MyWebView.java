/*
 * WebView with JavaScript enabled that exposes a bridge object named shsjs to page scripts and
 * relays each bridge call to a listener set from outside. The bridge object reads the listener
 * field at call time, so the listener may be set, replaced or cleared after the page has loaded.
 * While the listener is null, every bridge call is dropped.
 */
package com.ralveren.shs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

public class MyWebView extends NonLeakingWebView {

    /**
     * Read by every bridge method at call time; null means script calls are ignored.
     */
    private JsBridgeListener jsListener = null;

    public MyWebView(Context context) {
        super(context);

        initWebView();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    @Override
    protected void initWebView() {
        final WebSettings webSettings = getSettings();

        //支持JS的交互
        webSettings.setJavaScriptEnabled(true);

        // Each method carries JavascriptInterface, which page scripts need in order to reach it on
        // API 17 and later.
        JsBridgeListener listener = new JsBridgeListener() {
            @Override
            @JavascriptInterface
            public void onShsBrowseImages(int selectIndex, String jsonImageList) {
                if (jsListener != null) {
                    jsListener.onShsBrowseImages(selectIndex, jsonImageList);
                }
            }

            @Override
            @JavascriptInterface
            public void onShsExecuteAction(String actionName, String actionData) {
                if (jsListener != null) {
                    jsListener.onShsExecuteAction(actionName, actionData);
                }
            }
            @Override
            @JavascriptInterface
            public void onShsGoBack() {
                if (jsListener != null) {
                    jsListener.onShsGoBack();
                }
            }
            @Override
            @JavascriptInterface
            public void onShsGoData(String title, String mimeType, String data) {
                if (jsListener != null) {
                    jsListener.onShsGoData(title, mimeType, data);
                }
            }
            @Override
            @JavascriptInterface
            public void onShsGoUrl(String url, boolean nowindow) {
                if (jsListener != null) {
                    jsListener.onShsGoUrl(url, nowindow);
                }
            }
            @Override
            @JavascriptInterface
            public void onShsLogin(String jsonParams) {
                if (jsListener != null) {
                    jsListener.onShsLogin(jsonParams);
                }
            }
        };
        // Page scripts reach these methods as members of a global named shsjs, for example
        // shsjs.onShsGoBack().
        this.addJavascriptInterface(listener, "shsjs");
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the listener after destroy turns any later bridge call into a no-op instead of
        // a call into the listener.
        this.jsListener = null;
    }

    /**
     * Passing true stops images from being fetched over the network; passing false allows them
     * again.
     */
    public void setBlockNetworkImage(boolean flag) {
        getSettings().setBlockNetworkImage(flag);
    }

    public void setOnJsObjectClickListener(JsBridgeListener listener) {
        this.jsListener = listener;
    }
}
