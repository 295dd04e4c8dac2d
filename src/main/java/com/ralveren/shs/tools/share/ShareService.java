/*
 * Builds a message in each target SDK's own form and hands it to that SDK or to an activity.
 * WeChat gets a web page object with a title for a chat or Moments, QQ and Qzone get a parameter
 * bundle with a listener that toasts the result, and Weibo gets a WeiboMultiMessage with text and
 * one downloaded image or several local image files. Every method is static and no state is kept
 * between calls.
 */
package com.ralveren.shs.tools.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralveren.shs.about.WebPageActivity;
import com.ralveren.shs.utils.wechat.WxApiProvider;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import base.common.util.AsyncTaskRunner;
import base.common.util.MessageUtils;

/**
 * Sends the app's pages and threads out of the app: to WeChat (open SDK), QQ and Qzone (Tencent
 * SDK), Weibo (Weibo SDK, whose answer goes to the activity's WbShareCallback) or the system's
 * share chooser, where a target that cannot send says so in a toast; or to the app's web page
 * screen.
 */
public class ShareService {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static void shareToWeChat(Activity activity, String url, String title) {
        sendToWeChat(activity, url, title, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToWeChatMoments(Activity activity, String url, String title) {
        sendToWeChat(activity, url, title, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * The scene picks chat or Moments; everything else in the request is the same for both.
     */
    private static void sendToWeChat(Activity activity, String url, String title, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds gives each request its own transaction
        // string, so sends made in different milliseconds are told apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // sendReq returning false means the request did not reach WeChat; only that case shows the
        // failure toast, as no answer listener is set here.
        if (!WxApiProvider.getWxApi(activity).sendReq(req)) {
            MessageUtils.showToast(activity, "微信分享失败");
        }
    }

    public static void shareToQq(Activity activity, String url, String title, String summary, String imageUrl) {
        // A Tencent instance is created for each share with the app id and the activity, and a new
        // QqListener reports the outcome in a toast.
        Tencent.createInstance(QQ_APP_ID, activity).shareToQQ(activity, qqParams(url, title, summary, imageUrl), new QqListener(activity));
    }

    public static void shareToQqFriends(Activity activity, String url, String title, String summary, String imageUrl) {
        // Friends sharing goes through the same QQ call as shareToQq.
        shareToQq(activity, url, title, summary, imageUrl);
    }

    public static void shareToQzone(Activity activity, String url, String title, String summary, String imageUrl) {
        Tencent.createInstance(QQ_APP_ID, activity).shareToQzone(activity, qqParams(url, title, summary, imageUrl), new QqListener(activity));
    }

    /**
     * One bundle serves both QQ and Qzone shares; null values are stored as they are.
     */
    private static Bundle qqParams(String url, String title, String summary, String imageUrl) {
        Bundle params = new Bundle();
        params.putString("targetUrl", url);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        return params;
    }

    /**
     * Holds the activity only to show a toast for each of the three outcomes the SDK reports.
     */
    private static class QqListener implements IUiListener {
        private final Activity activity;

        QqListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object response) {
            MessageUtils.showToast(activity, "分享成功");
        }

        @Override
        public void onError(UiError error) {
            MessageUtils.showToast(activity, "分享失败：" + error.errorMessage);
        }

        @Override
        public void onCancel() {
            MessageUtils.showToast(activity, "分享已取消");
        }
    }

    /**
     * A web page to Weibo: the title, the link and the text in one post, with the image.
     */
    public static void shareToWeibo(Activity activity, String url, String title, String text, String imageUrl) {
        // Weibo gets one text: with title A, link u and text t the post reads A u t, separated by
        // single spaces.
        shareToWeibo(activity, title + " " + url + " " + text, imageUrl);
    }

    /**
     * Text with one image, which is loaded first; the post goes without it if it does not load.
     */
    public static void shareToWeibo(final Activity activity, final String text, String imageUrl) {
        // The image is fetched on a background thread, and the message is built and sent in
        // onPostExecute on the main thread.
        AsyncTaskRunner.execute(new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... urls) {
                try (InputStream in = new URL(urls[0]).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // Any failure, including a null or malformed URL, yields null; decodeStream
                    // also gives null for data it cannot decode, and either way the post goes
                    // text-only.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                WeiboMultiMessage message = weiboText(text);
                if (bitmap != null) {
                    message.imageObject = new ImageObject();
                    message.imageObject.setImageObject(bitmap);
                }
                sendToWeibo(activity, message);
            }
        }, imageUrl);
    }

    /**
     * Text with several images from local files.
     */
    public static void shareToWeiboWithImages(Activity activity, String text, List<String> imagePaths) {
        WeiboMultiMessage message = weiboText(text);
        message.multiImageObject = new MultiImageObject();
        message.multiImageObject.imageList = new ArrayList<>();
        for (String path : imagePaths) {
            // Each local path becomes a file URI in the multi-image object, in the given order.
            message.multiImageObject.imageList.add(Uri.fromFile(new File(path)));
        }
        sendToWeibo(activity, message);
    }

    private static WeiboMultiMessage weiboText(String text) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        message.textObject.text = text;
        return message;
    }

    private static void sendToWeibo(Activity activity, WeiboMultiMessage message) {
        WbShareHandler handler = new WbShareHandler(activity);
        // A fresh handler is made and registered for every share, so no handler is kept between
        // calls.
        handler.registerApp();
        handler.shareMessage(message, false);
    }

    /**
     * The system's share chooser, with the title and the link as text.
     */
    public static void shareOther(Activity activity, String url, String title, String summary, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The chooser's text is the title and the link separated by a space, with the title also
        // used as subject and chooser heading.
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Shows the web page at url in the app's web page screen, under the given title.
     */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebPageActivity.class);
        // The URL and title travel as WebPageActivity's extras for that screen to read.
        intent.putExtra(WebPageActivity.EXTRA_URL, url);
        intent.putExtra(WebPageActivity.EXTRA_TITLE, title);
        context.startActivity(intent);
    }
}
