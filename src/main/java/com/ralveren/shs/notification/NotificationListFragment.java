package com.ralveren.shs.notification;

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
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.message.MessageEntryViewHolder;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.UserNotificationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's notifications, newest first, page by page; unread ones show their count.
 */
public class NotificationListFragment extends BaseFragment {
    private static final int PAGE_SIZE = 20;

    private final List<UserNotificationInfo> notifications = new ArrayList<>();
    private final PagingHelper pagingHelper = new PagingHelper();
    private boolean loading = false;
    private RecyclerView.Adapter<MessageEntryViewHolder> adapter;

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
                UserNotificationInfo notification = notifications.get(position);
                holder.bind(notification.FromUserAvatarUrl, notification.NotifyTitle, notification.NotifyContent,
                        notification.CreatedTimeText, notification.ReadFlag == 0 ? notification.Count : 0);
            }

            @Override
            public int getItemCount() {
                return notifications.size();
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
        loadPage(0);
    }

    private void loadPage(int pageIndex) {
        loading = true;
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, PagedResult<UserNotificationInfo>>() {
            @Override
            protected PagedResult<UserNotificationInfo> doInBackground(Integer... params) {
                try {
                    return ApiClient.messageApi().getNotifications(AuthManager.getInstance().getAuthInfo(), PAGE_SIZE, params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(PagedResult<UserNotificationInfo> result) {
                loading = false;
                if (result == null || result.Data == null) {
                    return;
                }
                if (result.PageIndex == 0) {
                    notifications.clear();
                }
                notifications.addAll(result.Data);
                pagingHelper.updateState(result.TotalPages, result.PageIndex, false);
                adapter.notifyDataSetChanged();
            }
        }, pageIndex);
    }
}
