/*
 * Fills a paged UserListFragment list with the requests the signed-in user received: requestPage
 * hands loadInBackground a Callable that runs loadPage with the page index and the base's
 * PAGE_SIZE. loadPage is kept apart from requestPage so a subclass can ask another endpoint while
 * keeping these rows and taps. Each row shows the sender and the creation time over the message,
 * and a tap opens IncomingRequestDetailActivity with the request's id in RequestArgs.
 */
package com.ralveren.shs.request;

import android.content.Intent;
import android.widget.TextView;

import com.ralveren.shs.common.args.RequestArgs;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.user.UserListFragment;
import com.ralveren.shsdata.models.NewThreadRequestInfo;
import com.ralveren.shsdata.models.PagedResult;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The requests that other users sent to the signed-in user's yuepais, newest first, page by page.
 * A request opens its detail, where it is accepted or rejected.
 */
public class IncomingRequestsFragment extends UserListFragment<NewThreadRequestInfo> {

    public static IncomingRequestsFragment newInstance(int userId) {
        return withArgs(new IncomingRequestsFragment(), userId, true);
    }

    @Override
    protected boolean receivesEvents() {
        return false;
    }

    protected PagedResult<NewThreadRequestInfo> loadPage(int pageIndex) throws IOException {
        return ApiClient.getInstance().getIncomingRequests(AuthManager.getInstance().getAuthInfo(), PAGE_SIZE, pageIndex);
    }

    /**
     * The last item is not used, because pages are asked for by index alone.
     */
    @Override
    protected void requestPage(final int pageIndex, NewThreadRequestInfo last) {
        loadInBackground(new Callable<PagedResult<NewThreadRequestInfo>>() {
            @Override
            public PagedResult<NewThreadRequestInfo> call() throws Exception {
                return loadPage(pageIndex);
            }
        });
    }

    @Override
    protected void bindRow(NewThreadRequestInfo item, TextView title, TextView text) {
        // The title joins the sender's title and the time text with a middle dot, e.g. "Sender"
        // and "3 min ago" give "Sender · 3 min ago".
        title.setText(item.UserTitle + " · " + item.CreatedTimeText);
        text.setText(item.Message);
    }

    @Override
    protected void onRowClick(NewThreadRequestInfo item) {
        RequestArgs args = new RequestArgs();
        // The detail screen gets the ThreadRequestID, the same id the accept and reject calls
        // send.
        args.requestId = item.ThreadRequestID;
        Intent intent = new Intent(getActivity(), IncomingRequestDetailActivity.class);
        args.applyTo(intent);
        startActivity(intent);
    }
}
