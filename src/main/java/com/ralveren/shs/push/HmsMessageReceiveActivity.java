/*
 * Handles the intent opened by a Huawei notification click. It reads the query parameters of the
 * intent's data URI, builds a MixPushMessage tagged with platform "huawei", and passes it to the
 * receiver registered with MixPushClient. The activity shows no UI of its own.
 */
package com.ralveren.shs.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushReceiver;

public class HmsMessageReceiveActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();

        // 界面立刻执行完 finish，避免界面在点击通知后多次拉起

        finish();

        //处理消息点击事件
        if (uri != null) {
            // Title comes from the query parameter "hello", description from "world" and payload
            // from "payload". A missing parameter leaves that field null.
            MixPushMessage message = new MixPushMessage();
            message.setPlatform("huawei");
            message.setTitle(uri.getQueryParameter("hello"));
            message.setDescription(uri.getQueryParameter("world"));
            message.setPayload(uri.getQueryParameter("payload"));
            // 把参数透传给 PushReceiver
            MixPushReceiver pushReceiver = MixPushClient.getInstance().getHandler().getPushReceiver();
            // If no receiver is registered, the click is dropped without any error.
            if (pushReceiver != null) {
                pushReceiver.onNotificationMessageClicked(this, message);
            }
        }


    }
}
