package com.ralveren.shs.topic;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveren.shs.R;
import com.ralveren.shs.common.PagedListFragment;
import com.ralveren.shs.utils.DividerItemDecoration;
import com.ralveren.shsdata.models.PagedResult;

import java.util.Collections;

/**
 * A list of the topic screens: rows with a divider between them; a page shows as the index it
 * names (page 0 replaces the rows, a later page adds to them), and a failed load (null) leaves the
 * rows as they are.
 */
public abstract class TopicPagedListFragment<T> extends PagedListFragment<T> {

    @Override
    protected void setupList(SwipeRefreshLayout refreshLayout, RecyclerView listView) {
        listView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_item_divider));
    }

    @Override
    protected void showPage(PagedResult<? extends T> page) {
        if (page == null) {
            showFailure();
        } else {
            showPage(page.Data != null ? page.Data : Collections.<T>emptyList(), page.PageIndex, page.TotalPages);
        }
    }
}
