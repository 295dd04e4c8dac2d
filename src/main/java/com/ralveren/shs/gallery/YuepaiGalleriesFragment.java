package com.ralveren.shs.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.common.adapter.GalleryListAdapter;
import com.ralveren.shs.utils.EndlessScrollHelper;
import com.ralveren.shs.utils.PagingState;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The galleries that GetYuepaiGalleriesJob lists, page by page by the last gallery's id; pull to
 * refresh starts again from the first page.
 */
public class YuepaiGalleriesFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, EndlessScrollHelper.OnLoadMoreListener {
    private final ArrayList<ThreadTakeWorkInfo> threads = new ArrayList<>();
    private final PagingState pagingState = new PagingState();
    private SwipeRefreshLayout refreshLayout;
    private GalleryListAdapter adapter;
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_gallery_list, container, false);
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView listView = view.findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        new EndlessScrollHelper(listView, layoutManager, refreshLayout, 0, this).start();
        adapter = new GalleryListAdapter(getActivity(), threads);
        listView.setAdapter(adapter);
        EventBus.getDefault().register(this);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        load(0);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int counter) {
        if (pagingState.canLoadMore() && !threads.isEmpty()) {
            load(threads.get(threads.size() - 1).ThreadID);
        }
    }

    /**
     * The gallery whose cover goes with a share of the page: the first one, or null while none
     * has loaded.
     */
    public ThreadTakeWorkInfo getShareGallery() {
        return threads.isEmpty() ? null : threads.get(0);
    }

    private void load(int startId) {
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        MyApplication.getInstance().getJobManager().addJobInBackground(new GetYuepaiGalleriesJob(10, startId, "", ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YuepaiGalleriesEvent event) {
        PagedResult<ThreadTakeWorkInfo> result = event.result;
        loading = false;
        if (result == null || result.StartID == 0) {
            refreshLayout.setRefreshing(false);
            threads.clear();
        }
        if (result == null) {
            pagingState.update(0, 0, true);
        } else {
            if (result.Data != null) {
                threads.addAll(result.Data);
            }
            pagingState.update(result.TotalPages, result.StartID, false);
        }
        adapter.setLoadState(pagingState.state);
        adapter.notifyDataSetChanged();
    }
}
