/*
 * Lists the reviews written about a user. Rather than a job and an event, each page comes from a
 * Callable passed to loadInBackground that calls the profile API by page index. A review's row
 * shows the writer, score and time as its title with the comment below, and a tap opens the
 * writer's user page.
 */
package com.ralveren.shs.user;

import android.content.Intent;
import android.widget.TextView;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.UserReviewInfo;

import java.util.concurrent.Callable;

/**
 * The reviews that other users wrote about a user, newest first, page by page. A review opens
 * its writer's page.
 */
public class UserReviewsFragment extends UserListFragment<UserReviewInfo> {

    public static UserReviewsFragment newInstance(int userId) {
        return withArgs(new UserReviewsFragment(), userId, true);
    }

    @Override
    protected boolean receivesEvents() {
        // Pages come from loadInBackground, not from posted events, so this list opts out of
        // receiving them.
        return false;
    }

    @Override
    protected void requestPage(final int pageIndex, UserReviewInfo last) {
        loadInBackground(new Callable<PagedResult<UserReviewInfo>>() {
            @Override
            public PagedResult<UserReviewInfo> call() throws Exception {
                // pageIndex is final so the callable can capture it; the last row is unused.
                return ApiClient.getProfileApi().getUserReviews(userId, PAGE_SIZE, pageIndex);
            }
        });
    }

    @Override
    protected void bindRow(UserReviewInfo item, TextView title, TextView text) {
        title.setText(getString(R.string.user_review_title, item.UserTitle, item.ReviewScore, item.CreatedTimeText));
        text.setText(item.Comment);
    }

    @Override
    protected void onRowClick(UserReviewInfo item) {
        // Opens the review writer's page (item.UserID), not the page of the reviewed user.
        TopicsArgs args = new TopicsArgs();
        args.userId = item.UserID;
        Intent intent = new Intent(getActivity(), UserActivity.class);
        args.addToIntent(intent);
        startActivity(intent);
    }
}
