/*
 * Shows the header details of one user page. onCreateView reads the user id and refreshable flag
 * from the arguments that UserListFragment.withArgs wrote. It registers on the default EventBus
 * and queues a UserGetDetailJob, both on creation and on each pull. The UserDetailEvent reply,
 * delivered on the main thread, stops the refresh spinner and fills the description, region and
 * label, and review lines. The chat button forwards to the hosting UserActivity's pageController,
 * so this fragment must live in a UserActivity.
 */
package com.ralveren.shs.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.core.page.PageEvents;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The first page of a user's page: the user's self-description, region, label and reviews, and,
 * for a signed-in visitor, the button that asks the screen for a chat with the user.
 */
public class UserHomepageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private int userId;
    private SwipeRefreshLayout refreshLayout;
    private TextView descriptionText;
    private TextView infoText;
    private TextView reviewsText;

    public static UserHomepageFragment newInstance(int userId, boolean refreshable) {
        // Reuses UserListFragment's argument keys, which onCreateView reads back directly because
        // this class is not a UserListFragment.
        return UserListFragment.withArgs(new UserHomepageFragment(), userId, refreshable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_homepage, container, false);
        userId = getArguments().getInt(UserListFragment.ARG_USER_ID);
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(getArguments().getBoolean(UserListFragment.ARG_REFRESHABLE));
        descriptionText = view.findViewById(R.id.message_text);
        infoText = view.findViewById(R.id.user_info_text);
        reviewsText = view.findViewById(R.id.user_reviews_text);

        View sendButton = view.findViewById(R.id.send_message_button);
        AuthManager auth = AuthManager.getInstance();
        // The chat button shows only to a signed-in visitor who is not this user; it is decided
        // once, when the view is made.
        sendButton.setVisibility(auth.isLoggedIn() && auth.getUserId() != userId ? View.VISIBLE : View.GONE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserActivity) getActivity()).pageController.callback(PageEvents.SEND_MESSAGE);
            }
        });

        // Registered before the first job is queued, so its reply has a subscriber. It is paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void refresh() {
        // The second id is the viewer's, taken from AuthManager at request time.
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new UserGetDetailJob(userId, AuthManager.getInstance().getUserId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDetailEvent event) {
        UserInfo user = event.result;
        // The spinner stops on every reply, including a failed one or one for another user, so a
        // failed pull still ends.
        refreshLayout.setRefreshing(false);
        // UserDetailEvent reaches every registered subscriber, so details of a different user are
        // ignored. A null result leaves the previous text in place.
        if (user == null || user.user_id != userId) {
            return;
        }
        descriptionText.setText(user.self_description);
        infoText.setText(getString(R.string.user_info_format, user.location_name, user.UIUserLabelTitle));
        reviewsText.setText(getString(R.string.user_reviews_format, user.ReviewCount, user.ReviewScore));
    }
}
