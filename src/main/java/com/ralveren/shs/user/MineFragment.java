/*
 * Builds the home screen's "mine" tab. The signed-in user's name sits above a ListView of entries
 * from R.array.mine_entries, and both go through openEntry. While signed in, openEntry starts the
 * screen at the same index in SCREENS and passes the signed-in user's id in TopicsArgs. While
 * signed out, it opens the sign-in instead. onResume re-reads the auth state each time the tab
 * returns, so the name is kept current.
 */
package com.ralveren.shs.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.about.AboutActivity;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.publish.PublishActivity;
import com.ralveren.shs.request.RequestsCenterActivity;
import com.ralveren.shs.setting.SettingActivity;
import com.ralveren.shs.vip.VIPJoinActivity;

/**
 * The home screen's "mine" tab: the signed-in user's name over the entries to the screens of
 * their own data; while signed out, the name and every entry open the sign-in.
 */
public class MineFragment extends BaseFragment {
    /**
     * The screen of each entry of R.array.mine_entries, in the same order.
     */
    private static final Class<?>[] SCREENS = {UserActivity.class, UserGalleriesCenterActivity.class,
            UserYuepaisCenterActivity.class, RequestsCenterActivity.class, UserTopicsCenterActivity.class, UserEditDescriptionActivity.class,
            AccountActivity.class, CoinAccountActivity.class, DayClockActivity.class, VIPTakeActivity.class,
            VIPJoinActivity.class, PublishActivity.class, SettingActivity.class, AboutActivity.class};

    private TextView userTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        userTitle = view.findViewById(R.id.user_title);
        // Tapping the name acts like the first entry, so it opens the user's own UserActivity
        // page.
        userTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEntry(0);
            }
        });
        ListView listView = view.findViewById(R.id.list_view);
        // The row labels come from the resource array, while the screens come from SCREENS, so the
        // two must stay in the same order.
        listView.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.mine_entries, android.R.layout.simple_list_item_1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openEntry(position);
            }
        });
        return view;
    }

    /**
     * Shows who is signed in; a sign-in made on top of the home screen shows when it comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        AuthManager auth = AuthManager.getInstance();
        // refresh is public and can run before onCreateView has set userTitle; with no view it
        // does nothing.
        if (userTitle != null) {
            userTitle.setText(auth.isLoggedIn() ? auth.getCurrentUser().name : getString(R.string.mine_sign_in));
        }
    }

    private void openEntry(int position) {
        AuthManager auth = AuthManager.getInstance();
        // Signed out, every entry goes to the sign-in; the hosting activity must be a BaseActivity
        // for this cast.
        if (!auth.isLoggedIn()) {
            ((BaseActivity) getActivity()).openLogin();
            return;
        }
        // Every screen receives the signed-in user's id, so entries like UserActivity show the
        // user's own data.
        TopicsArgs args = new TopicsArgs();
        args.userId = auth.getUserId();
        // position indexes SCREENS directly. For example, position 0 opens UserActivity and
        // position 13 opens AboutActivity. An entry in R.array.mine_entries beyond SCREENS' 14
        // classes would throw ArrayIndexOutOfBoundsException when tapped.
        Intent intent = new Intent(getActivity(), SCREENS[position]);
        args.addToIntent(intent);
        startActivity(intent);
    }
}
