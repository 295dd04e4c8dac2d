/*
 * Shows the VIP plans on offer in two-line rows. The first line is the plan title and price, the
 * second its comment. A tap passes the plan to a listener set by the caller. The list is kept by
 * reference.
 */
package com.ralveren.shs.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shsdata.models.UserRole4VIP;

import java.util.List;

/**
 * The VIP plans on offer: title and price, then the plan's comment. A tap picks the plan.
 */
public class VipListAdapter extends RecyclerView.Adapter<VipListAdapter.ViewHolder> {
    private final Context context;
    private final List<UserRole4VIP> items;
    /**
     * Stays null until set, and taps are dropped while it is null.
     */
    private OnVipSelectedListener listener;

    public VipListAdapter(Context context, List<UserRole4VIP> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnVipSelectedListener(OnVipSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserRole4VIP item = items.get(position);
        // If the price has no fraction it shows without decimals: 30.0 gives "30", while 29.9
        // fails the check and gives "29.9".
        long whole = (long) item.BuyPrice;
        // The title, two spaces, the price and then the unit character.
        holder.title.setText(item.Title + "  " + (item.BuyPrice == whole ? String.valueOf(whole) : String.valueOf(item.BuyPrice)) + "元");
        holder.comment.setText(item.Comment);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class rather than a static one, so the click handler can read the adapter's
     * listener and items at tap time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView comment;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            comment = view.findViewById(android.R.id.text2);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps on a row with no position, for example one being removed, so
                    // items.get is only given a valid index.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onVipSelected(items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnVipSelectedListener {
        void onVipSelected(UserRole4VIP item);
    }
}
