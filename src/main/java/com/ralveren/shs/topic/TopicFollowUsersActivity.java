/*
 * Lists the users who follow a topic, loaded in pages by TopicGetMembersJob and returned as
 * TopicMembersEvent. Pull-to-refresh asks for page 0, and EndlessScrollHelper calls onLoadMore,
 * which asks for the next page while PagingHelper reports more. The loading flag allows one
 * request at a time and is cleared when that event is handled. Each event's members become
 * LikeUserItem rows appended to the shared list. Page 0 or a null page clears the list first.
 */
package com.ralveren.shs.topic;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.common.adapter.LikeUsersAdapter;
import com.ralveren.shs.common.adapter.LikeUsersAdapter.LikeUserItem;
import com.ralveren.shs.common.params.TopicMembersParams;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.utils.DividerItemDecoration;
import com.ralveren.shs.utils.EndlessScrollHelper;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.TopicMemberInfo;
import com.ralveren.shsdata.types.UserLabel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动-关注用户
 */

public class TopicFollowUsersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        EndlessScrollHelper.OnLoadMoreListener{

    private List<LikeUserItem> members;
    private EndlessScrollHelper loadMoreHelper;
    private LikeUsersAdapter adapter;
    private TopicMembersParams args;
    private SwipeRefreshLayout refreshLayout;

    private PagingHelper paging = new PagingHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_follow_users);

        this.args = TopicMembersParams.fromIntent(getIntent());
        if(this.args == null){
            finish();
            return;
        }

        setupToolbar(true, R.string.activity_topic_follow_users);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ColorUtils.getColor(this, R.color.swipe_refresh_color));

        RecyclerView listView = findViewById(R.id.list_view);
        listView.addItemDecoration(new DividerItemDecoration(this, R.drawable.list_item_divider));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        // Receives the pageIndex field, which is still its initial 0 here.
        loadMoreHelper = new EndlessScrollHelper(listView, layoutManager, refreshLayout, pageIndex, this);
        loadMoreHelper.start();

        members = new ArrayList<>();
        adapter = new LikeUsersAdapter(this, members);
        listView.setAdapter(adapter);

        EventBus.getDefault().register(this);

        // Clears the in-flight flag so the first load below is not dropped.
        loading = false;
        loadMembers(0);
    }

    /**
     * Copies the API member fields into an adapter row; the label title is derived from the user's
     * labels by UserLabel.
     */
    private LikeUserItem toListItem(TopicMemberInfo member){
        LikeUserItem item = new LikeUserItem();
        item.userId  = member.UserID;
        item.userTitle  = member.UserTitle;
        item.avatar  = member.UserAvatarLarge;
        item.gender = member.UserSex;
        item.location = member.UserLocationName;
        item.labelTitle = UserLabel.getTitle(member.UserLabels);
        item.reviewScore = member.ReviewScore;
        item.reviewCount = member.ReviewCount;
        return item;
    }

    /**
     * Every request asks for 20 rows.
     */
    private int pageSize = 20;
    private int pageIndex = 0;
    private boolean loading = false;
    private void loadMembers(int pageIndex){
        // A request made while another is pending is dropped, and the spinner is stopped so
        // pull-to-refresh does not spin forever.
        if(loading) {
            refreshLayout.setRefreshing(false);
            return;
        }

        loading = true;
        TopicGetMembersJob job = new TopicGetMembersJob(pageSize, pageIndex, this.args.topicId);
        MyApplication.getInstance().getJobManager().addJobInBackground(job);
    }


    /**
     * The format string takes the total follower count; for example, a TotalCount of 35 fills the
     * placeholder with 35.
     */
    private void updateTitle(int totalCount){
        String format = ColorUtils.getString(this, R.string.activity_topic_follow_users_format);
        String title = String.format(format, totalCount);
        ActionBar toolbar = this.getSupportActionBar();
        if(toolbar != null){
            toolbar.setTitle(title);
        }
    }

    @Override
    public void onRefresh() {
        loadMembers(0);
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Uses the paging state stored by the last handled event and asks for the page after it.
        if(!paging.hasMore()){
            return;
        }

        loadMembers(paging.pageIndex + 1);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopicMembersEvent event) {
        // Member jobs post to the global bus, so events for other topics are ignored.
        if(event == null || event.topicId != this.args.topicId){
            return;
        }
        PagedResult<TopicMemberInfo> page = event.page;

        // A failed request (null page) or a first page clears the list and stops the refresh
        // spinner.
        if(page == null || page.PageIndex == 0) {
            refreshLayout.setRefreshing(false);
            members.clear();
        }

        // Checked after any clear. A page-0 event leaves size 0 and triggers a full notify. A
        // later page arriving with 40 rows present inserts from position 40, up to 20 rows.
        boolean isFirstLoad = (members.size() == 0);
        int positionStart = members.size();
        int itemCount = page != null && page.Data != null ? page.Data.size() : 0;

        if(page==null){
            // A failed load resets paging to zero pages.
            paging.updateState(0, 0, true);
        }
        else {
            if(page.Data != null) {
                for (TopicMemberInfo user : page.Data) {
                    LikeUserItem item = toListItem(user);
                    members.add(item);
                }
            }

            paging.updateState(page.TotalPages, page.PageIndex, false);

            updateTitle(page.TotalCount);
        }

        adapter.setHasMore(paging.hasMore());
        if(isFirstLoad) {
            adapter.notifyDataSetChanged();
        }
        else{
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        // Cleared only here, so the next refresh or scroll can start a request.
        loading = false;
    }
}
