package com.ralveren.shs.widgets;

/**
 * What a page in MyWebView asks of the app through its "shsjs" JavaScript object.
 */
public interface JsBridgeListener {
    void onShsBrowseImages(int selectIndex, String jsonImageList);

    void onShsExecuteAction(String actionName, String actionData);

    void onShsGoBack();

    void onShsGoData(String title, String mimeType, String data);

    void onShsGoUrl(String url, boolean nowindow);

    void onShsLogin(String jsonParams);
}
