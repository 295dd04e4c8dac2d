package com.ralveren.shs.message;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import base.common.util.AsyncTaskRunner;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ChatArgs;
import com.ralveren.shs.common.events.ChatListRefreshEvent;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.notification.NotificationListActivity;
import com.ralveren.shsdata.models.AppMessageStat;
import com.ralveren.shsdata.models.MessageEntryInfo;
import com.ralveren.shsdata.models.PagedResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;

/**
 * The signed-in user's conversations, newest first, under a row that opens the notifications.
 * Each shows the other user, the last message and the unread count, and opens the chat. It
 * reloads on refresh() and on ChatListRefreshEvent; the home screen's Messages tab shows the same
 * list.
 */
public class ChatListFragment extends MessageListFragment<MessageEntryInfo> {
    private AppMessageStat messageStat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so a chat opened on top still refreshes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected PagedResult<MessageEntryInfo> loadPage(int pageIndex) throws IOException {
        return ApiClient.getInstance().getMessageEntries(AuthManager.getInstance().getAuthInfo(), PAGE_SIZE, pageIndex);
    }

    @Override
    protected int headerCount() {
        return 1;
    }

    @Override
    public void refresh() {
        loadStat();
        super.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatListRefreshEvent event) {
        refresh();
    }

    @Override
    protected void bindRow(MessageEntryViewHolder holder, int position) {
        // Row 0 opens the notifications and counts the unread ones.
        if (position == 0) {
            holder.bind(null, getString(R.string.activity_notification_list), "", "",
                    messageStat != null ? messageStat.UnreadNotifyCount : 0);
            openOnClick(holder.itemView, NotificationListActivity.class);
            return;
        }
        final MessageEntryInfo entry = rows.get(position - 1);
        holder.bind(entry.WithUserAvatarLarge, entry.WithUserTitle, entry.LastMessageContent,
                entry.LastMessageSentTimeText, entry.UnreadCount);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatArgs args = new ChatArgs();
                args.userId = entry.WithUserID;
                Intent intent = new Intent(getContext(), ChatUserActivity.class);
                args.applyTo(intent);
                startActivity(intent);
            }
        });
    }

    private void loadStat() {
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, AppMessageStat>() {
            @Override
            protected AppMessageStat doInBackground(Void... params) {
                try {
                    return ApiClient.getInstance().getMessageStat(AuthManager.getInstance().getAuthInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(AppMessageStat result) {
                onStatLoaded(result);
            }
        });
    }

    /**
     * Shows the unread counts; null when they could not be loaded.
     */
    protected void onStatLoaded(AppMessageStat stat) {
        if (stat != null && stat.Success) {
            messageStat = stat;
            adapter.notifyItemChanged(0);
        }
    }
}
