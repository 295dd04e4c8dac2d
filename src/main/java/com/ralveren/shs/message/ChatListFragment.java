package com.ralveren.shs.message;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.util.AsyncTaskRunner;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ChatArgs;
import com.ralveren.shs.common.events.ChatListRefreshEvent;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.notification.NotificationListActivity;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.AppMessageStat;
import com.ralveren.shsdata.models.MessageEntryInfo;
import com.ralveren.shsdata.models.PagedResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's conversations, newest first, under a row that opens the notifications.
 * Each shows the other user, the last message and the unread count, and opens the chat. It
 * reloads on refresh() and on ChatListRefreshEvent; the home screen's Messages tab shows the same
 * list.
 */
public class ChatListFragment extends BaseFragment {
    private static final int PAGE_SIZE = 20;

    private final List<MessageEntryInfo> entries = new ArrayList<>();
    private final PagingHelper pagingHelper = new PagingHelper();
    private boolean loading = false;
    private AppMessageStat messageStat;
    private RecyclerView.Adapter<MessageEntryViewHolder> adapter;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_message_list, container, false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter<MessageEntryViewHolder>() {
            @Override
            public MessageEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MessageEntryViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(MessageEntryViewHolder holder, int position) {
                bindEntry(holder, position);
            }

            @Override
            public int getItemCount() {
                return entries.size() + 1;
            }
        };
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && pagingHelper.hasMore()
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(pagingHelper.pageIndex + 1);
                }
            }
        });
        refresh();
        return list;
    }

    @Override
    public void refresh() {
        loadStat();
        loadPage(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatListRefreshEvent event) {
        refresh();
    }

    private void bindEntry(MessageEntryViewHolder holder, int position) {
        // Row 0 opens the notifications and counts the unread ones.
        if (position == 0) {
            holder.bind(null, getString(R.string.activity_notification_list), "", "",
                    messageStat != null ? messageStat.UnreadNotifyCount : 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), NotificationListActivity.class));
                }
            });
            return;
        }
        final MessageEntryInfo entry = entries.get(position - 1);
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
                    return ApiClient.messageApi().getMessageStat(AuthManager.getInstance().getAuthInfo());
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

    private void loadPage(int pageIndex) {
        loading = true;
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, PagedResult<MessageEntryInfo>>() {
            @Override
            protected PagedResult<MessageEntryInfo> doInBackground(Integer... params) {
                try {
                    return ApiClient.messageApi().getMessageEntries(AuthManager.getInstance().getAuthInfo(), PAGE_SIZE, params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(PagedResult<MessageEntryInfo> result) {
                onPageLoaded(result);
            }
        }, pageIndex);
    }

    private void onPageLoaded(PagedResult<MessageEntryInfo> result) {
        loading = false;
        if (result == null || result.Data == null) {
            return;
        }
        if (result.PageIndex == 0) {
            entries.clear();
        }
        entries.addAll(result.Data);
        pagingHelper.updateState(result.TotalPages, result.PageIndex, false);
        adapter.notifyDataSetChanged();
    }
}
