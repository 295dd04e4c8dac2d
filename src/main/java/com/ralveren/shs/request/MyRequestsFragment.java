/*
 * Fills a paged UserListFragment list with the requests the signed-in user sent: requestPage gives
 * loadInBackground a Callable that asks the API for one page by index with the base's PAGE_SIZE.
 * Each row shows the yuepai's title over the owner's title and the status title. A tap opens
 * MyRequestDetailActivity with the request's id in MyRequestArgs.
 */
package com.ralveren.shs.request;

import android.content.Intent;
import android.widget.TextView;

import com.ralveren.shs.common.args.MyRequestArgs;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.user.UserListFragment;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadWxRequestInfo;

import java.util.concurrent.Callable;

/**
 * The requests that the signed-in user sent, each with its yuepai and status, newest first, page
 * by page. A request opens its detail.
 */
public class MyRequestsFragment extends UserListFragment<ThreadWxRequestInfo> {

    public static MyRequestsFragment newInstance(int userId) {
        return withArgs(new MyRequestsFragment(), userId, true);
    }

    @Override
    protected boolean receivesEvents() {
        return false;
    }

    /**
     * The last item goes unused; paging is by index only.
     */
    @Override
    protected void requestPage(final int pageIndex, ThreadWxRequestInfo last) {
        loadInBackground(new Callable<PagedResult<ThreadWxRequestInfo>>() {
            @Override
            public PagedResult<ThreadWxRequestInfo> call() throws Exception {
                return ApiClient.getInstance().getMyRequests(AuthManager.getInstance().getAuthInfo(), PAGE_SIZE, pageIndex);
            }
        });
    }

    @Override
    protected void bindRow(ThreadWxRequestInfo item, TextView title, TextView text) {
        title.setText(item.Title);
        // The second line joins the owner's title and the status title with a middle dot, e.g.
        // "Owner · Paid".
        text.setText(item.UserTitle + " · " + item.RequestTransactionStatusTitle);
    }

    @Override
    protected void onRowClick(ThreadWxRequestInfo item) {
        MyRequestArgs args = new MyRequestArgs();
        // This model carries the id as RequestID, which is the id MyRequestDetailFragment loads
        // and pays for.
        args.requestId = item.RequestID;
        Intent intent = new Intent(getActivity(), MyRequestDetailActivity.class);
        args.applyTo(intent);
        startActivity(intent);
    }
}
