package com.ralveren.shs.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralveren.shs.R;
import com.ralveren.shs.common.params.GalleryParams;
import com.ralveren.shs.gallery.DetailActivity;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

import java.util.ArrayList;

/**
 * Rows of galleries (cover, title, author, photo count) and a last row telling the load state.
 * Tapping a gallery opens its detail.
 */
public class GalleryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GALLERY = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final ArrayList<ThreadTakeWorkInfo> threads;
    private PagingHelper.LoadStates loadState = PagingHelper.LoadStates.Loading;
    private TextView footerText;

    public GalleryListAdapter(Context context, ArrayList<ThreadTakeWorkInfo> threads) {
        this.context = context;
        this.threads = threads;
    }

    public void setLoadState(PagingHelper.LoadStates state) {
        loadState = state;
        if (footerText != null) {
            footerText.setText(loadStateText());
        }
    }

    private int loadStateText() {
        switch (loadState) {
            case FetchDataFailed:
                return R.string.list_load_failed;
            case DataIsEmpty:
                return R.string.list_empty;
            case IsEndOfData:
                return R.string.list_end;
            default:
                return R.string.message_loading;
        }
    }

    @Override
    public int getItemCount() {
        return threads.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < threads.size() ? TYPE_GALLERY : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            footerText = new TextView(context);
            footerText.setPadding(0, 24, 0, 24);
            footerText.setGravity(android.view.Gravity.CENTER);
            return new RecyclerView.ViewHolder(footerText) { };
        }
        return new GalleryHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GalleryHolder) {
            ((GalleryHolder) holder).bind(threads.get(position));
        } else {
            ((TextView) holder.itemView).setText(loadStateText());
        }
    }

    private class GalleryHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView title;
        private final TextView author;
        private final TextView count;

        GalleryHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.gallery_cover);
            title = view.findViewById(R.id.gallery_title);
            author = view.findViewById(R.id.user_title);
            count = view.findViewById(R.id.gallery_count);
        }

        void bind(final ThreadTakeWorkInfo thread) {
            title.setText(thread.Title);
            author.setText(thread.UserTitle);
            count.setText(context.getString(R.string.gallery_photo_count, thread.AttachmentCount));
            Glide.with(context).load(ImageUrlBuilder.buildImageUrl(thread, ImageSizes.Medium)).into(cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    GalleryParams params = new GalleryParams();
                    params.galleryId = thread.ThreadID;
                    params.addToIntent(intent);
                    context.startActivity(intent);
                }
            });
        }
    }
}
