// Stand-in for ChatKit (com.stfalcon.chatkit 0.3.2), which no registry here serves: the message
// list, laid out from the bottom, that asks for older messages when scrolled near its top.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

public class MessagesList extends RecyclerView {
    private static final int VISIBLE_THRESHOLD = 5;

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <MESSAGE extends IMessage> void setAdapter(final MessagesListAdapter<MESSAGE> adapter) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), VERTICAL, true);
        setLayoutManager(layoutManager);
        adapter.layoutManager = layoutManager;
        super.setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            private int page = 0;
            private int previousTotal = 0;
            /**
             * Set while a request is out: until the list grows, no other is made, so an empty
             * answer (no older messages) ends the loading.
             */
            private boolean loading = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int total = layoutManager.getItemCount();
                if (loading && total > previousTotal) {
                    loading = false;
                    previousTotal = total;
                }
                if (!loading && adapter.loadMoreListener != null
                        && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD > total) {
                    loading = true;
                    adapter.loadMoreListener.onLoadMore(++page, total);
                }
            }
        });
    }
}
