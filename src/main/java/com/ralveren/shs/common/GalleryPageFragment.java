package com.ralveren.shs.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.common.adapter.GalleryListAdapter;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.utils.EndlessScrollHelper;
import com.ralveren.shs.utils.PagingState;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * A page of galleries, newest first: pull to refresh reloads from the start, scrolling to the end
 * loads the galleries after the last one shown. Subclasses start the load and subscribe to its
 * event, which they hand to onGalleriesLoaded.
 */
public abstract class GalleryPageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        EndlessScrollHelper.OnLoadMoreListener {

    protected static final int PAGE_SIZE = 10;

    private final ArrayList<ThreadTakeWorkInfo> threads = new ArrayList<>();
    private final PagingState pagingState = new PagingState();
    private GalleryListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private int startId = 0;
    private boolean loading = false;

    /**
     * Starts loading the galleries after startId (0 for the first page).
     */
    protected abstract void load(int startId);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paged_list, container, false);
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ColorUtils.getColor(getContext(), R.color.swipe_refresh_color));

        RecyclerView listView = view.findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        new EndlessScrollHelper(listView, layoutManager, refreshLayout, 0, this).start();
        adapter = new GalleryListAdapter(getContext(), threads);
        listView.setAdapter(adapter);

        // Registered before the first load, so that its reply cannot be missed.
        EventBus.getDefault().register(this);
        loading = false;
        loadGalleries(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        loadGalleries(0);
    }

    @Override
    public void onRefresh() {
        loadGalleries(0);
    }

    @Override
    public void onLoadMore(int counter) {
        if (pagingState.canLoadMore() && threads.size() > 0) {
            loadGalleries(threads.get(threads.size() - 1).ThreadID);
        }
    }

    private void loadGalleries(int startId) {
        // One request at a time; the flag clears when its reply arrives.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        this.startId = startId;
        load(startId);
    }

    /**
     * Shows a loaded page: the first page, or a failed load (null), replaces the rows; a later
     * page appends to them.
     */
    protected void onGalleriesLoaded(PagedResult<ThreadTakeWorkInfo> result) {
        if (result == null || startId == 0) {
            refreshLayout.setRefreshing(false);
            threads.clear();
        }
        if (result == null) {
            pagingState.update(0, 0, true);
        } else {
            if (result.Data != null) {
                threads.addAll(result.Data);
            }
            pagingState.update(result.TotalPages, startId, false);
        }
        adapter.setLoadState(pagingState.state);
        adapter.notifyDataSetChanged();
        loading = false;
    }
}
