/*
 * Base for the user screens' paged lists. withArgs stores a user id and a refreshable flag in the
 * fragment's arguments, and setupList reads them back into userId and the swipe layout's enabled
 * state. Unless a subclass supplies its own adapter, RowAdapter inflates item_user_row for each
 * item and delegates filling to bindRow and taps to onRowClick, both empty here. openThread starts
 * a detail screen with the thread id put into DetailArgs.
 */
package com.ralveren.shs.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveren.shs.R;
import com.ralveren.shs.common.PagedListFragment;
import com.ralveren.shs.common.args.DetailArgs;

/**
 * A list page of the user screens and the home tabs, for the user in its arguments: pull to
 * refresh unless the page is made without it. Its rows have a title and a line of text unless it
 * makes its own adapter.
 */
public abstract class UserListFragment<T> extends PagedListFragment<T> {
    /**
     * Also read by UserHomepageFragment, which shares these argument keys.
     */
    static final String ARG_USER_ID = "userId";
    static final String ARG_REFRESHABLE = "refreshable";

    /**
     * 0 until setupList runs; subclasses send it in their jobs and compare it with the userId of
     * incoming events.
     */
    protected int userId;

    protected static <F extends Fragment> F withArgs(F fragment, int userId, boolean refreshable) {
        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, userId);
        args.putBoolean(ARG_REFRESHABLE, refreshable);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty here; a subclass that keeps RowAdapter overrides it to fill the title and text views.
     */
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

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new RowAdapter();
    }

    @Override
    protected void setupList(SwipeRefreshLayout refreshLayout, RecyclerView listView) {
        userId = getArguments().getInt(ARG_USER_ID);
        // With refreshable false, the pull gesture is turned off and the list cannot be reloaded
        // by swiping.
        refreshLayout.setEnabled(getArguments().getBoolean(ARG_REFRESHABLE));
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_row, parent, false);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final T item = items.get(position);
            bindRow(item, (TextView) holder.itemView.findViewById(R.id.row_title),
                    (TextView) holder.itemView.findViewById(R.id.row_text));
            // The listener captures this row's item, and rebinding a recycled view replaces it
            // with the new row's listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(item);
                }
            });
        }
    }
}
