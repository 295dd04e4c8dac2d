package com.ralveren.shs.topic;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.utils.DividerItemDecoration;
import com.ralveren.shs.utils.EndlessScrollHelper;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.PagedResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import base.common.util.AsyncTaskRunner;

/**
 * A paged list: pull to refresh reloads page 0, scrolling to the end loads the next page.
 * Subclasses load a page and hand it to onPageLoaded.
 */
public abstract class PagedListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        EndlessScrollHelper.OnLoadMoreListener {

    protected static final int PAGE_SIZE = 20;

    private final List<T> items = new ArrayList<>();
    private final PagingHelper paging = new PagingHelper();
    private RecyclerView.Adapter<?> adapter;
    private SwipeRefreshLayout refreshLayout;
    private boolean loading = false;

    /**
     * Starts loading the page; its result must come back through onPageLoaded.
     */
    protected abstract void load(int pageIndex);

    protected abstract RecyclerView.Adapter<?> createAdapter(List<T> items);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ColorUtils.getColor(getContext(), R.color.swipe_refresh_color));

        RecyclerView listView = view.findViewById(R.id.list_view);
        listView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_item_divider));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        new EndlessScrollHelper(listView, layoutManager, refreshLayout, 0, this).start();

        adapter = createAdapter(items);
        listView.setAdapter(adapter);

        loading = false;
        loadPage(0);
        return view;
    }

    /**
     * A layout with swipe_container around list_view.
     */
    protected int getLayoutRes() {
        return R.layout.fragment_topic_list;
    }

    @Override
    public void refresh() {
        loadPage(0);
    }

    @Override
    public void onRefresh() {
        loadPage(0);
    }

    @Override
    public void onLoadMore(int currentPage) {
        if (paging.hasMore()) {
            loadPage(paging.pageIndex + 1);
        }
    }

    private void loadPage(int pageIndex) {
        // One request at a time; the flag clears when its page arrives.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        load(pageIndex);
    }

    /**
     * Shows a loaded page: page 0 replaces the rows, a later page appends to them, and a null page
     * (a failed load) leaves them as they are.
     */
    protected void onPageLoaded(PagedResult<T> page) {
        loading = false;
        refreshLayout.setRefreshing(false);
        if (page == null) {
            paging.updateState(0, 0, true);
            return;
        }
        if (page.PageIndex == 0) {
            items.clear();
        }
        if (page.Data != null) {
            items.addAll(page.Data);
        }
        paging.updateState(page.TotalPages, page.PageIndex, false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs the call off the main thread and shows its page; an exception counts as a failed load.
     */
    protected void loadInBackground(final Callable<PagedResult<T>> call) {
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, PagedResult<T>>() {
            @Override
            protected PagedResult<T> doInBackground(Void... voids) {
                try {
                    return call.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(PagedResult<T> page) {
                onPageLoaded(page);
            }
        });
    }
}
