/*
 * Pages a server list into a RecyclerView. refresh or a scroll calls requestPage, which runs the
 * subclass's loadPage on an AsyncTask and hands the result to onPageLoaded on the main thread.
 * Page 0 replaces rows and later pages append to them. The shared loading flag keeps scrolling
 * from starting a second request while one runs. Subclasses supply loadPage and bindRow and may
 * add header rows through headerCount, which the adapter adds to the row count.
 */
package com.ralveren.shs.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.util.AsyncTaskRunner;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.PagedResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the signed-in user's message rows (conversations or notifications), newest first,
 * page by page: refresh() loads page 0, scrolling to the last row loads the next page while none
 * is loading, and a failed load leaves the rows as they are.
 */
public abstract class MessageListFragment<T> extends BaseFragment {
    /**
     * Rows asked for in each request; subclasses pass it to their loadPage calls.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * Rows in the order the pages arrived; subclasses read it in bindRow at position minus
     * headerCount.
     */
    protected final List<T> rows = new ArrayList<>();
    private final PagingHelper pagingHelper = new PagingHelper();
    /**
     * Set by requestPage and cleared in onPageLoaded, whether the load worked or not.
     */
    private boolean loading = false;
    protected RecyclerView.Adapter<MessageEntryViewHolder> adapter;

    /**
     * Loads a page off the main thread.
     */
    protected abstract PagedResult<T> loadPage(int pageIndex) throws Exception;

    /**
     * Binds the row at position, counting the rows above the loaded ones.
     */
    protected abstract void bindRow(MessageEntryViewHolder holder, int position);

    /**
     * How many rows stand above the loaded ones.
     */
    protected int headerCount() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_message_list, container, false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter<MessageEntryViewHolder>() {
            @Override
            public MessageEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MessageEntryViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(MessageEntryViewHolder holder, int position) {
                bindRow(holder, position);
            }

            @Override
            public int getItemCount() {
                // With one header and 20 loaded rows this gives 21, so positions run from 0 to 20.
                return rows.size() + headerCount();
            }
        };
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires once the last adapter position is visible. With 21 items, when position 20
                // shows and pagingHelper reports more pages, page pageIndex + 1 is requested.
                if (!loading && pagingHelper.hasMore()
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    requestPage(pagingHelper.pageIndex + 1);
                }
            }
        });
        refresh();
        return list;
    }

    @Override
    public void refresh() {
        // Not checked against loading, so a refresh starts even while a later page is still
        // loading.
        requestPage(0);
    }

    private void requestPage(int pageIndex) {
        loading = true;
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, PagedResult<T>>() {
            @Override
            protected PagedResult<T> doInBackground(Integer... params) {
                try {
                    // Exceptions are printed and turned into null, which onPageLoaded treats as a
                    // failed load.
                    return loadPage(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(PagedResult<T> result) {
                onPageLoaded(result);
            }
        }, pageIndex);
    }

    private void onPageLoaded(PagedResult<T> result) {
        // Cleared before the failure check, so the next scroll can try again.
        loading = false;
        if (result == null || result.Data == null) {
            return;
        }
        // The page index in the result decides whether rows are replaced, not the index that was
        // requested.
        if (result.PageIndex == 0) {
            rows.clear();
        }
        rows.addAll(result.Data);
        pagingHelper.updateState(result.TotalPages, result.PageIndex, false);
        adapter.notifyDataSetChanged();
    }
}
