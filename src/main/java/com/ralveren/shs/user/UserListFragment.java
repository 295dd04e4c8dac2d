package com.ralveren.shs.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.utils.EndlessScrollHelper;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.PagedResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A list page of the user screens and the home tabs: rows loaded page by page, pull to refresh (unless the page is
 * made without it) and the next page when the list is scrolled to its end. One request runs at a
 * time; a subclass asks for a page in requestPage and hands the answer to showPage. Its rows have
 * a title and a line of text unless it makes its own adapter.
 */
public abstract class UserListFragment<T> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, EndlessScrollHelper.OnLoadMoreListener {
    static final String ARG_USER_ID = "userId";
    static final String ARG_REFRESHABLE = "refreshable";
    protected static final int PAGE_SIZE = 20;

    protected int userId;
    protected final ArrayList<T> items = new ArrayList<>();
    protected RecyclerView.Adapter<?> adapter;
    private final PagingHelper paging = new PagingHelper();
    private SwipeRefreshLayout refreshLayout;
    private boolean loading;
    private int requestedPage;

    protected static <F extends Fragment> F withArgs(F fragment, int userId, boolean refreshable) {
        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, userId);
        args.putBoolean(ARG_REFRESHABLE, refreshable);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for a page: its index counts from 0, and last is the last row shown (null for page 0)
     * for lists that go on from a row's id.
     */
    protected abstract void requestPage(int pageIndex, T last);

    protected void bindRow(T item, TextView title, TextView text) {
    }

    protected void onRowClick(T item) {
    }

    /**
     * Opens the detail screen of a thread (a yuepai or a pai).
     */
    protected void openThread(Class<?> screen, int threadId) {
        DetailArgs args = new DetailArgs();
        args.threadId = threadId;
        Intent intent = new Intent(getActivity(), screen);
        args.applyTo(intent);
        startActivity(intent);
    }

    protected RecyclerView.Adapter<?> createAdapter() {
        return new RowAdapter();
    }

    /**
     * Whether the answers come as events (the user jobs' events) rather than to an AsyncTask.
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
        View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        userId = getArguments().getInt(ARG_USER_ID);
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ColorUtils.getColor(getActivity(), R.color.swipe_refresh_color));
        refreshLayout.setEnabled(getArguments().getBoolean(ARG_REFRESHABLE));

        RecyclerView listView = view.findViewById(R.id.list_view);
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
        load(0);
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
            load(0);
        }
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void onLoadMore(int counter) {
        if (paging.hasMore()) {
            load(paging.pageIndex + 1);
        }
    }

    private void load(int pageIndex) {
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        requestedPage = pageIndex;
        requestPage(pageIndex, pageIndex == 0 || items.isEmpty() ? null : items.get(items.size() - 1));
    }

    /**
     * Whether an answer is awaited; answers that this page did not ask for are dropped.
     */
    protected boolean isLoading() {
        return loading;
    }

    protected void showPage(PagedResult<? extends T> page) {
        showPage(page == null ? null : page.Data, page == null ? 0 : page.TotalPages);
    }

    /**
     * Shows the page asked for last; null rows mean that the load failed, which, like page 0,
     * replaces the rows shown.
     */
    protected void showPage(List<? extends T> rows, int totalPages) {
        loading = false;
        refreshLayout.setRefreshing(false);
        if (rows == null || requestedPage == 0) {
            items.clear();
        }
        if (rows != null) {
            items.addAll(rows);
        }
        paging.updateState(totalPages, requestedPage, rows == null);
        showLoadState(paging.loadState, paging.hasMore());
        adapter.notifyDataSetChanged();
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_row, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final T item = items.get(position);
            bindRow(item, (TextView) holder.itemView.findViewById(R.id.row_title),
                    (TextView) holder.itemView.findViewById(R.id.row_text));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(item);
                }
            });
        }
    }
}
