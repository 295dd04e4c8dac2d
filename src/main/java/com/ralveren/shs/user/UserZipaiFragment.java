/*
 * Lists a user's zipai posts through a Callable run by loadInBackground that calls
 * ApiClient.getUserPais by page index. It needs no job or event. Each row shows the message over
 * the region and time, and a tap opens the pai detail screen.
 */
package com.ralveren.shs.user;

import android.widget.TextView;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.pai.DetailActivity;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadPaiInfo;

import java.util.concurrent.Callable;

/**
 * A user's selfie (zipai) posts, newest first, page by page.
 */
public class UserZipaiFragment extends UserListFragment<ThreadPaiInfo> {

    public static UserZipaiFragment newInstance(int userId, boolean refreshable) {
        return withArgs(new UserZipaiFragment(), userId, refreshable);
    }

    @Override
    protected boolean receivesEvents() {
        // Pages arrive through loadInBackground, not through posted events.
        return false;
    }

    @Override
    protected void requestPage(final int pageIndex, ThreadPaiInfo last) {
        loadInBackground(new Callable<PagedResult<ThreadPaiInfo>>() {
            @Override
            public PagedResult<ThreadPaiInfo> call() throws Exception {
                // Pages by index; the last row is not used.
                return ApiClient.getInstance().getUserPais(userId, PAGE_SIZE, pageIndex);
            }
        });
    }

    @Override
    protected void onRowClick(ThreadPaiInfo item) {
        openThread(DetailActivity.class, item.ThreadID);
    }

    @Override
    protected void bindRow(ThreadPaiInfo item, TextView title, TextView text) {
        title.setText(item.Message);
        // A null LocationName appears as the text "null" in the line, since string concatenation
        // converts it.
        text.setText(item.LocationName + " · " + item.CreatedTimeText);
    }
}
