package com.ralveren.shs.testing;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows of a RecyclerView as its adapter makes them, whether or not they are laid out.
 */
public final class ListRows {

    private ListRows() {
    }

    /**
     * The row at position, created for its view type and bound as the list binds it.
     */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
