package com.ralveren.shs.user;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.common.adapter.GalleryListAdapter;
import com.ralveren.shs.common.event.GalleryDeletedEvent;
import com.ralveren.shs.utils.PagingHelper;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A user list of galleries: GalleryListAdapter rows under a row that tells the load state; the
 * list reloads when a gallery of its user is deleted.
 */
public abstract class GalleryListFragment extends UserListFragment<ThreadTakeWorkInfo> {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new GalleryListAdapter(getActivity(), items);
    }

    @Override
    protected void showLoadState(PagingHelper.LoadStates state, boolean hasMore) {
        ((GalleryListAdapter) adapter).setLoadState(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryDeleted(GalleryDeletedEvent event) {
        if (event.userId == userId) {
            refresh();
        }
    }
}
