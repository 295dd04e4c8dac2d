/*
 * Opens the per-user list screens with the same TopicsArgs intent as the user page and waits for
 * known items from the stub server, also checking that items which should be absent are not shown.
 * The signed-in center screens show the current user's own lists, and the yuepai center holds one
 * fragment per status. open is shared with other test classes.
 */
package com.ralveren.shs.user;

import static com.ralveren.shs.testing.TestViews.awaitText;
import static com.ralveren.shs.testing.TestViews.find;
import static com.ralveren.shs.testing.TestViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserListsTest {
    /**
     * No account is given; lists opened by user id need no sign-in.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void followersAndFollowings() {
        Activity followers = open(UserFollowersActivity.class, 1);
        awaitText(followers, "小红");
        awaitText(open(UserFollowingsActivity.class, 2), "小明");

        // A follower's row opens that user's page.
        ((View) find(followers.getWindow().getDecorView(), "小红").getParent()).performClick();
        Intent page = shadowOf(followers).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        // The user page is started for the follower's id, 2.
        assertEquals(2, TopicsArgs.fromIntent(page).userId);
    }

    @Test
    public void galleriesAndLikedGalleries() throws Exception {
        Activity galleries = open(UserGalleriesActivity.class, 1);
        awaitText(galleries, "胡同里的午后");
        awaitText(galleries, "约拍样片");
        Activity liked = open(UserLikeGalleriesActivity.class, 1);
        awaitText(liked, "外滩夜景");
        // The liked list must not include the user's own gallery.
        assertFalse(shows(liked, "胡同里的午后"));

        // The center screen works on the signed-in user, so it shows both the own and the liked
        // gallery.
        TestServer.signIn("xiaoming");
        Activity center = Robolectric.buildActivity(UserGalleriesCenterActivity.class).setup().get();
        awaitText(center, "胡同里的午后");
        awaitText(center, "外滩夜景");
    }

    @Test
    public void yuepaisAndFollowedYuepais() {
        awaitText(open(UserYuepaisActivity.class, 2), "周末找摄影师拍古风");
        awaitText(open(UserFollowingYuepaisActivity.class, 1), "周末找摄影师拍古风");
    }

    @Test
    public void ownYuepaisByStatus() throws Exception {
        TestServer.signIn("xiaoming");
        FragmentActivity center = Robolectric.buildActivity(UserYuepaisCenterActivity.class).setup().get();
        Map<String, String> titles = new HashMap<>();
        // Each fragment's "status" argument picks its list; the empty key names the fourth page
        // beside closed, pending and rejected.
        titles.put("", "北京约模特");
        titles.put("closed", "已关闭的约拍");
        titles.put("pending", "审核中的约拍");
        titles.put("rejected", "未通过的约拍");
        List<Fragment> pages = center.getSupportFragmentManager().getFragments();
        assertEquals(4, pages.size());
        for (Fragment page : pages) {
            String title = titles.get(page.getArguments().getString("status"));
            TestServer.await(() -> shows(page.getView(), title));
            for (String other : titles.values()) {
                // Each page must show exactly its own title: shows is true only when other is that
                // page's title.
                assertEquals(other.equals(title), shows(page.getView(), other));
            }
        }
    }

    /**
     * A null tab is passed, so the screen opens on its default.
     */
    static Activity open(Class<? extends Activity> screen, int userId) {
        return Robolectric.buildActivity(screen, UserActivityTest.intent(screen, userId, null)).setup().get();
    }
}
