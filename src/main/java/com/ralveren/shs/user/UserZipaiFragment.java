package com.ralveren.shs.user;

import android.os.AsyncTask;
import android.widget.TextView;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.pai.DetailActivity;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadPaiInfo;

import base.common.util.AsyncTaskRunner;

/**
 * A user's selfie (zipai) posts, newest first, page by page.
 */
public class UserZipaiFragment extends UserListFragment<ThreadPaiInfo> {

    public static UserZipaiFragment newInstance(int userId, boolean refreshable) {
        return withArgs(new UserZipaiFragment(), userId, refreshable);
    }

    @Override
    protected boolean receivesEvents() {
        return false;
    }

    @Override
    protected void requestPage(int pageIndex, ThreadPaiInfo last) {
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, PagedResult<ThreadPaiInfo>>() {
            @Override
            protected PagedResult<ThreadPaiInfo> doInBackground(Integer... pages) {
                try {
                    return ApiClient.getInstance().getUserPais(userId, PAGE_SIZE, pages[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(PagedResult<ThreadPaiInfo> result) {
                showPage(result);
            }
        }, pageIndex);
    }

    @Override
    protected void onRowClick(ThreadPaiInfo item) {
        openThread(DetailActivity.class, item.ThreadID);
    }

    @Override
    protected void bindRow(ThreadPaiInfo item, TextView title, TextView text) {
        title.setText(item.Message);
        text.setText(item.LocationName + " · " + item.CreatedTimeText);
    }
}
