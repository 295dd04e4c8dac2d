/*
 * Lists the rights of VIP members, one two-line row each: title above and comment below. It uses a
 * two-line row layout from the platform, and the list is kept by reference.
 */
package com.ralveren.shs.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shsdata.models.VIPRightItem;

import java.util.List;

/**
 * The rights of VIP members: title, then comment.
 */
public class VipRightsAdapter extends RecyclerView.Adapter<VipRightsAdapter.ViewHolder> {
    private final Context context;
    private final List<VIPRightItem> items;

    public VipRightsAdapter(Context context, List<VIPRightItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform layout supplies text1 and text2, which the holder looks up.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the item at the position on each bind and does not cache it.
        holder.title.setText(items.get(position).Title);
        holder.comment.setText(items.get(position).Comment);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView comment;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            comment = view.findViewById(android.R.id.text2);
        }
    }
}
