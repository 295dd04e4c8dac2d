/*
 * Gives the chat screens what the chatkit message list needs: the adapter field that subclasses
 * fill, an image loader built in onCreate, and the text of the date headers. onLoadMore is left to
 * subclasses.
 */
package com.ralveren.shs.message;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.message.models.ChatMessage;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessagesListAdapter;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.Date;

/**
 * Base of the chat screens: the message adapter, the image loader the list uses for avatars, and
 * the text of the date headers.
 */
public abstract class MessagesBaseActivity extends BaseActivity
        implements MessagesListAdapter.OnLoadMoreListener, DateFormatter.Formatter {

    protected MessagesListAdapter<ChatMessage> messagesAdapter;
    protected ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so a subclass can hand it to its adapter only after its own
        // call to super.onCreate.
        imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                Glide.with(MessagesBaseActivity.this).load(url).into(imageView);
            }
        };
    }

    @Override
    public String format(Date date) {
        if (DateFormatter.isSameDay(date, new Date())) {
            return getString(R.string.message_date_today);
        }
        // Yesterday is taken as the day of the moment exactly 24 hours before now.
        if (DateFormatter.isSameDay(date, new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L))) {
            return getString(R.string.message_date_yesterday);
        }
        // Older dates show year, month and day, with month and day not zero-padded.
        return DateFormatter.format(date, "yyyy年M月d日");
    }
}
