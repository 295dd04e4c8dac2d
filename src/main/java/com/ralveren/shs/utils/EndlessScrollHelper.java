package com.ralveren.shs.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Asks for more rows when the list is scrolled to its last row, unless a pull to refresh is
 * running. The listener gets a counter that starts at the given value and grows by one a call.
 */
public class EndlessScrollHelper {

    public interface OnLoadMoreListener {
        void onLoadMore(int counter);
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final SwipeRefreshLayout refreshLayout;
    private final OnLoadMoreListener listener;
    private int counter;

    public EndlessScrollHelper(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                               SwipeRefreshLayout refreshLayout, int start, OnLoadMoreListener listener) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.refreshLayout = refreshLayout;
        this.counter = start;
        this.listener = listener;
    }

    public void start() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int count = layoutManager.getItemCount();
                if (count > 0 && !refreshLayout.isRefreshing()
                        && layoutManager.findLastVisibleItemPosition() >= count - 1) {
                    listener.onLoadMore(++counter);
                }
            }
        });
    }
}
