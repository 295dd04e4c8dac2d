package com.ralveren.shs.common;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.common.adapter.GalleryListAdapter;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

import java.util.Collections;

/**
 * A page of galleries, newest first: pull to refresh reloads from the start, scrolling to the end
 * loads the galleries after the last one shown. Subclasses start the load and subscribe to its
 * event, which they hand to showPage.
 */
public abstract class GalleryPageFragment extends PagedListFragment<ThreadTakeWorkInfo> {

    protected static final int PAGE_SIZE = 10;

    /**
     * Starts loading the galleries after startId (0 for the first page).
     */
    protected abstract void load(int startId);

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new GalleryListAdapter(getContext(), items);
    }

    @Override
    protected void showLoadState(PagingHelper.LoadStates state, boolean hasMore) {
        ((GalleryListAdapter) adapter).setLoadState(state);
    }

    @Override
    protected void requestPage(int pageIndex, ThreadTakeWorkInfo last) {
        load(last == null ? 0 : last.ThreadID);
    }

    /**
     * A page without rows is an empty page, not a failed load.
     */
    @Override
    protected void showPage(PagedResult<? extends ThreadTakeWorkInfo> page) {
        showPage(page == null ? null : page.Data != null ? page.Data : Collections.<ThreadTakeWorkInfo>emptyList(),
                page == null ? 0 : page.TotalPages);
    }

    @Override
    public void onLoadMore(int counter) {
        if (!items.isEmpty()) {
            super.onLoadMore(counter);
        }
    }
}
