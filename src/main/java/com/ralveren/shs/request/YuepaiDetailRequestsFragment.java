/*
 * Narrows the incoming-request list to one yuepai by overriding only loadPage, so rows, taps and
 * paging are inherited unchanged from IncomingRequestsFragment.
 */
package com.ralveren.shs.request;

import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.NewThreadRequestInfo;
import com.ralveren.shsdata.models.PagedResult;

import java.io.IOException;

/**
 * The requests to one yuepai of the signed-in user, as IncomingRequestsFragment shows them.
 */
public class YuepaiDetailRequestsFragment extends IncomingRequestsFragment {
    private static final String ARG_YUEPAI_ID = "yuepaiID";

    public static YuepaiDetailRequestsFragment newInstance(int yuepaiId) {
        // The list's user is the signed-in user; the yuepai id is added to the arguments bundle
        // that withArgs set, and loadPage reads it back for every page.
        YuepaiDetailRequestsFragment fragment = withArgs(new YuepaiDetailRequestsFragment(), AuthManager.getInstance().getUserId(), true);
        fragment.getArguments().putInt(ARG_YUEPAI_ID, yuepaiId);
        return fragment;
    }

    @Override
    protected PagedResult<NewThreadRequestInfo> loadPage(int pageIndex) throws IOException {
        return ApiClient.getInstance().getYuepaiRequests(AuthManager.getInstance().getAuthInfo(),
                getArguments().getInt(ARG_YUEPAI_ID), PAGE_SIZE, pageIndex);
    }
}
