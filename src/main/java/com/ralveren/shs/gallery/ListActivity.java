/*
 * Shows a paged, pull-to-refresh list of gallery posts. Loads are queued as background jobs, and
 * their results come back as GalleryListEvent on the main thread. For that reason the activity
 * registers on the event bus in onCreate and unregisters in onDestroy. A refresh asks from start
 * ID 0 and replaces the list, while scrolling near the end asks from the last loaded post's ID and
 * appends. The loading flag allows one request at a time and is cleared when a result event
 * arrives.
 */
package com.ralveren.shs.gallery;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.common.adapter.GalleryListAdapter;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.utils.EndlessScrollHelper;
import com.ralveren.shs.utils.PagingState;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EndlessScrollHelper.OnLoadMoreListener {

    /**
     * Holds the total page count and the last start ID, so onLoadMore can ask canLoadMore whether
     * another page exists.
     */
    private PagingState pagingState = new PagingState();
    private int pageSize = 10;
    private int startId = 0;
    /**
     * Set when a job is queued and cleared only in onMessageEvent; while it is set, further loads
     * are dropped.
     */
    private boolean loading = false;
    private SwipeRefreshLayout refreshLayout;
    private EndlessScrollHelper scrollHelper;
    private List<ThreadTakeWorkInfo> threads;
    private GalleryListAdapter adapter;



    // 发送请求，查询记录，并显示查询结果
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_list);
        setupToolbar(true, "作品相册浏览");

        // 载入数据
        // 2. 载入列表
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ColorUtils.getColor(this, R.color.swipe_refresh_color));

        RecyclerView listView = (RecyclerView) findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        scrollHelper = new EndlessScrollHelper(listView, layoutManager, refreshLayout, startId, this);
        scrollHelper.start();

        threads = new ArrayList<ThreadTakeWorkInfo>();
        // The adapter is given this same list, so rows added to threads appear after a notify
        // call.
        adapter = new GalleryListAdapter(this, (ArrayList<ThreadTakeWorkInfo>) threads);
        listView.setAdapter(adapter);

        // 首次加载
        // 1. 注册事件
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        loading = false;
        loadGalleries(0);
    }

    @Override
    public void onRefresh() {
        loadGalleries(0);
    }

    @Override
    public void onLoadMore(int currentStartId) {
        if (pagingState.canLoadMore()) {
            // The helper's currentStartId is not used; the next page starts after the last loaded
            // post. For example, 10 rows ending with ThreadID 57 give loadGalleries(57).
            int startId = 0;
            if (threads.size() > 0)
                startId = threads.get(threads.size() - 1).ThreadID;
            loadGalleries(startId);
        }
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadGalleries(int startID) {
        // A request is already running, so this one is dropped. The pull-to-refresh spinner is
        // stopped because no result will arrive for the dropped request.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        QueryGalleriesJob queryGalleriesJob = new QueryGalleriesJob(pageSize, startID, "", "");
        MyApplication.getInstance().getJobManager().addJobInBackground(queryGalleriesJob);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryListEvent event) {

        PagedResult result = event.result;
        // A null result or start ID 0 stops the spinner. Start ID 0 marks a fresh load, so the old
        // rows are discarded; a failed load keeps them.
        if (result == null || result.StartID == 0) {
            refreshLayout.setRefreshing(false);
        }
        if (result != null && result.StartID == 0) {
            threads.clear();
        }
        // Taken after any clear, so a fresh load, or an append to an empty list, redraws
        // everything.
        boolean firstLoad = (threads.size() == 0);
        int oldCount = threads.size();
        int appendCount = result == null || result.Data == null ? 0 : result.Data.size();

        if (result == null) {
            pagingState.update(0, 0, true);
        } else {
            if (result.Data != null)
                threads.addAll(result.Data);
            pagingState.update(result.TotalPages, result.StartID, false);
        }

        adapter.setLoadState(pagingState.state);
        if (firstLoad) {
            adapter.notifyDataSetChanged();
        } else {
            // Later pages insert only the new rows. For example, 10 existing rows plus 10 new ones
            // give notifyItemRangeInserted(10, 10).
            adapter.notifyItemRangeInserted(oldCount, appendCount);
        }
        loading = false;
    }
}
