package com.ralveren.shs.common;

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
import com.ralveren.shs.utils.EndlessScrollHelper;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.PagedResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import base.common.util.AsyncTaskRunner;

/**
 * A list page: rows loaded page by page, pull to refresh reloads page 0, and the next page loads
 * when the list is scrolled to its end. One request runs at a time, and page 0 asked for meanwhile
 * is asked for once its answer comes, in place of that answer; a subclass asks for a page in
 * requestPage and hands the answer to showPage, from an event (it then receives events) or from
 * loadInBackground.
 */
public abstract class PagedListFragment<T> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, EndlessScrollHelper.OnLoadMoreListener {
    protected static final int PAGE_SIZE = 20;

    protected final ArrayList<T> items = new ArrayList<>();
    protected RecyclerView.Adapter<?> adapter;
    private final PagingHelper paging = new PagingHelper();
    private SwipeRefreshLayout refreshLayout;
    private boolean loading;
    private boolean reloadWhenLoaded;
    private int requestedPage;

    /**
     * Asks for a page: its index counts from 0, and last is the last row shown (null for page 0)
     * for lists that go on from a row's id.
     */
    protected abstract void requestPage(int pageIndex, T last);

    /**
     * The adapter of the rows in items.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * A layout with swipe_container around list_view.
     */
    protected int getLayoutRes() {
        return R.layout.fragment_paged_list;
    }

    /**
     * Sets the views up before the first page is asked for.
     */
    protected void setupList(SwipeRefreshLayout refreshLayout, RecyclerView listView) {
    }

    /**
     * Whether the answers come as events, for which the page is registered while it has its view.
     */
    protected boolean receivesEvents() {
        return true;
    }

    /**
     * Tells the adapter whether more pages follow, for adapters that show it.
     */
    protected void showLoadState(PagingHelper.LoadStates state, boolean hasMore) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ColorUtils.getColor(getActivity(), R.color.swipe_refresh_color));

        RecyclerView listView = view.findViewById(R.id.list_view);
        setupList(refreshLayout, listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        new EndlessScrollHelper(listView, layoutManager, refreshLayout, 0, this).start();

        // Registered before the first request, so that its answer cannot be missed.
        if (receivesEvents()) {
            EventBus.getDefault().register(this);
        }
        loading = false;
        reloadWhenLoaded = false;
        loadPage(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (receivesEvents()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            loadPage(0);
        }
    }

    @Override
    public void onRefresh() {
        loadPage(0);
    }

    @Override
    public void onLoadMore(int counter) {
        if (paging.hasMore()) {
            loadPage(paging.pageIndex + 1);
        }
    }

    private void loadPage(int pageIndex) {
        if (loading) {
            reloadWhenLoaded |= pageIndex == 0;
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        requestedPage = pageIndex;
        requestPage(pageIndex, pageIndex == 0 || items.isEmpty() ? null : items.get(items.size() - 1));
    }

    /**
     * Whether an answer is awaited.
     */
    protected boolean isLoading() {
        return loading;
    }

    /**
     * Shows the answer to the page asked for last; a failed load (null, or a page without rows)
     * replaces the rows shown with none.
     */
    protected void showPage(PagedResult<? extends T> page) {
        showPage(page == null ? null : page.Data, page == null ? 0 : page.TotalPages);
    }

    /**
     * Shows the page asked for last; null rows mean that the load failed.
     */
    protected void showPage(List<? extends T> rows, int totalPages) {
        showPage(rows, requestedPage, totalPages);
    }

    /**
     * Shows a page: page 0 replaces the rows shown, a later page adds to them; null rows mean that
     * the load failed, which, like page 0, replaces the rows shown.
     */
    protected void showPage(List<? extends T> rows, int pageIndex, int totalPages) {
        if (endLoad()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        if (rows == null || pageIndex == 0) {
            items.clear();
        }
        if (rows != null) {
            items.addAll(rows);
        }
        paging.updateState(totalPages, pageIndex, rows == null);
        showLoadState(paging.loadState, paging.hasMore());
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes a failed load that leaves the rows shown as they are.
     */
    protected void showFailure() {
        if (endLoad()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        paging.updateState(0, 0, true);
    }

    /**
     * Ends the running load; with page 0 asked for meanwhile, asks for it and answers true, for the
     * answer that came to be dropped.
     */
    private boolean endLoad() {
        loading = false;
        if (!reloadWhenLoaded) {
            return false;
        }
        reloadWhenLoaded = false;
        loadPage(0);
        return true;
    }

    /**
     * Runs the call off the main thread and shows its page; an exception counts as a failed load.
     */
    protected void loadInBackground(final Callable<? extends PagedResult<? extends T>> call) {
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, PagedResult<? extends T>>() {
            @Override
            protected PagedResult<? extends T> doInBackground(Void... voids) {
                try {
                    return call.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(PagedResult<? extends T> page) {
                showPage(page);
            }
        });
    }
}
