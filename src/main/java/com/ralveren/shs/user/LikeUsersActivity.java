/*
 * Paged list of users who liked a gallery, whose galleryId comes from the launching intent. Loads
 * run as a background ReplyGetLikesJob and return as a LikesLoadedEvent on the main thread, so the
 * activity registers with EventBus in onCreate and unregisters in onDestroy. Paging is keyed by
 * reply id: a refresh starts at 0 and load-more starts from the last row's replyId, with the
 * loading flag keeping one request in flight and PagingState deciding whether more pages exist.
 */
package com.ralveren.shs.user;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.shared.job.ReplyGetLikesJob;
import com.ralveren.shs.common.adapter.LikeUsersAdapter;
import com.ralveren.shs.common.adapter.LikeUsersAdapter.LikeUserItem;
import com.ralveren.shs.common.event.LikesLoadedEvent;
import com.ralveren.shs.common.params.LikeUsersParams;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.utils.DividerItemDecoration;
import com.ralveren.shs.utils.EndlessScrollHelper;
import com.ralveren.shs.utils.PagingState;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadReplyInfoSimple;
import com.ralveren.shsdata.types.UserLabel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeUsersActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, EndlessScrollHelper.OnLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private EndlessScrollHelper pagingHelper;
    /**
     * Parsed from the intent in onCreate; when it is null the activity finishes before any view or
     * subscription is set up.
     */
    private LikeUsersParams params;
    private PagingState pagingState = new PagingState();

    private LikeUsersAdapter likesAdapter;
    private List<LikeUserItem> likes;

    private int pageSize = 20;
    /**
     * Passed only to EndlessScrollHelper; the event handler uses its own local of the same name.
     */
    private int startIndex = 0;
    /**
     * Set by loadLikes and cleared only when the next LikesLoadedEvent arrives.
     */
    private boolean loading = false;

    /**
     * Maps one reply to a row; replyId is kept so load-more can start after the last row.
     */
    private LikeUserItem toListItem(ThreadReplyInfoSimple reply){
        LikeUserItem item = new LikeUserItem();
        item.userId = reply.UserID;
        item.userTitle = reply.UserTitle;
        item.avatar = reply.UserAvatarLarge;
        item.gender = reply.UserGender;
        item.location = reply.UserLocationName;
        item.labelTitle = UserLabel.getTitle(reply.UserLabels);
        item.replyId = reply.ReplyID;
        return item;
    }


    /**
     * While a load is pending the new request is dropped and the refresh spinner is stopped, so a
     * pull-to-refresh during load-more does nothing.
     */
    private void loadLikes(int startReplyId){
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;

        ReplyGetLikesJob job = new ReplyGetLikesJob(params.galleryId, pageSize, startReplyId);
        MyApplication.getInstance().getJobManager().addJobInBackground(job);
    }

    @Override
    public void onRefresh() {
        loadLikes(0);
    }

    @Override
    public void onLoadMore(int counter) {
        // An empty list falls back to start id 0, the same as a refresh; with 20 rows whose last
        // replyId is 812 the job is built with startReplyId 812.
        if (pagingState.canLoadMore()) {
            int lastReplyId = 0;
            if (likes.size() > 0) {
                lastReplyId = likes.get(likes.size() - 1).replyId;
            }

            loadLikes(lastReplyId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_users);

        params = LikeUsersParams.fromIntent(getIntent());
        if (params == null) {
            finish();
            return;
        }

        setupToolbar(true, R.string.activity_gallery_like_users);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ColorUtils.getColor(this, R.color.swipe_refresh_color));

        RecyclerView rcv = (RecyclerView) findViewById(R.id.list_view);
        rcv.addItemDecoration(new DividerItemDecoration(this, R.drawable.list_item_divider));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcv.setLayoutManager(layoutManager);
        pagingHelper = new EndlessScrollHelper(rcv, layoutManager, refreshLayout, startIndex, this);
        pagingHelper.start();

        likes = new ArrayList<>();

        likesAdapter = new LikeUsersAdapter(this, likes);
        rcv.setAdapter(likesAdapter);

        // Registered after the list and adapter exist, because the event handler uses both.
        EventBus.getDefault().register(this);

        loading = false;
        loadLikes(0);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikesLoadedEvent event) {
        PagedResult<ThreadReplyInfoSimple> repliesResult = event.result;
        // A null result or StartID 0 stops the spinner. StartID 0 is a first page, so the list is
        // cleared and a refresh replaces items rather than appending; a failed load keeps them.
        if (repliesResult == null || repliesResult.StartID == 0) {
            refreshLayout.setRefreshing(false);
        }
        if (repliesResult != null && repliesResult.StartID == 0) {
            likes.clear();
        }

        // Read after the clear. An empty list redraws everything; otherwise only the appended
        // range is reported. Example: 20 items plus 15 new gives startIndex 20 and addSize 15.
        boolean firstLoad = likes.size() == 0;
        int startIndex = likes.size();
        int addSize = (repliesResult == null || repliesResult.Data == null) ? 0 : repliesResult.Data.size();
        // A null result updates paging with zero pages and start 0, passing true where a loaded
        // page passes false; the rows already shown stay.
        if (repliesResult == null) {
            pagingState.update(0, 0, true);
        } else {
            if (repliesResult.Data != null) {
                for (ThreadReplyInfoSimple reply : repliesResult.Data) {
                    likes.add(toListItem(reply));
                }
            }
            pagingState.update(repliesResult.TotalPages, repliesResult.StartID, false);
        }

        likesAdapter.setHasMore(pagingState.hasMore);
        if (firstLoad) {
            likesAdapter.notifyDataSetChanged();
        } else {
            likesAdapter.notifyItemRangeInserted(startIndex, addSize);
        }

        // Cleared for success and failure alike, which lets the next loadLikes go through.
        loading = false;
    }

}
