/*
 * Lists the signed-in user's own yuepais of the status stored in the fragment arguments, a page at
 * a time, and opens a post's detail screen when its row is tapped. newInstance puts the status
 * into the arguments, and requestPage reads it on every load. requestPage asks the server for the
 * rows after the last thread shown. It turns the answer into a PagedResult whose page count only
 * tells whether one more page may follow.
 */
package com.ralveren.shs.user;

import android.widget.TextView;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.yuepai.DetailActivity;
import com.ralveren.shsdata.models.APIResultYuepaiGetSelfItems;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadWxInfo4UserView;

import java.util.concurrent.Callable;

/**
 * The signed-in user's own yuepais of one status: "" the public ones, "closed", "pending" (in
 * review) or "rejected"; newest first, each page after the last yuepai shown.
 */
public class YuepaisListFragment extends UserListFragment<ThreadWxInfo4UserView> {
    private static final String ARG_STATUS = "status";

    public static YuepaisListFragment newInstance(String status) {
        YuepaisListFragment fragment = withArgs(new YuepaisListFragment(), 0, true);
        fragment.getArguments().putString(ARG_STATUS, status);
        return fragment;
    }

    @Override
    protected boolean receivesEvents() {
        return false;
    }

    @Override
    protected void requestPage(final int pageIndex, ThreadWxInfo4UserView last) {
        final String status = getArguments().getString(ARG_STATUS);
        // The cursor is the ThreadID of the last row shown; with no row yet it is 0, which asks
        // for the newest rows.
        final int startId = last == null ? 0 : last.ThreadID;
        loadInBackground(new Callable<PagedResult<ThreadWxInfo4UserView>>() {
            @Override
            public PagedResult<ThreadWxInfo4UserView> call() throws Exception {
                APIResultYuepaiGetSelfItems result = ApiClient.getInstance().getSelfYuepais(AuthManager.getInstance().getAuthInfo(), status, startId, PAGE_SIZE);
                // A failed call, an unsuccessful answer or an answer without data gives null
                // instead of a page.
                if (result == null || !result.Success || result.Data == null) {
                    return null;
                }
                PagedResult<ThreadWxInfo4UserView> page = new PagedResult<>();
                page.Data = result.Data;
                // A short page is the last one.
                page.TotalPages = result.Data.size() < PAGE_SIZE ? pageIndex + 1 : pageIndex + 2;
                return page;
            }
        });
    }

    @Override
    protected void onRowClick(ThreadWxInfo4UserView item) {
        openThread(DetailActivity.class, item.ThreadID);
    }

    @Override
    protected void bindRow(ThreadWxInfo4UserView item, TextView title, TextView text) {
        title.setText(item.Title);
        // The second line joins region, fee kind and review status with " · " between them.
        text.setText(item.LocationName + " · " + item.PayTypeTitle + " · " + item.AuditStatusText);
    }
}
