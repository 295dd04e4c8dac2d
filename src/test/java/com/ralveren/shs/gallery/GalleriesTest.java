/*
 * Runs the gallery screens against a TestServer whose Store holds seeded data and data the tests
 * add. Helpers open a detail screen and wait for its menu, read the like icon, and query the store
 * under its lock. The tests drive menus, clicks and list scrolling, then wait with
 * TestServer.await until the screen or the store reaches the expected state. List counts include
 * one load-state row after the items, so a page of ten shows as eleven. Some tests sign in partway
 * through, and the detail menu's items depend on who is signed in when the menu loads.
 */
package com.ralveren.shs.gallery;

import static com.ralveren.shs.testing.TestViews.menu;
import static com.ralveren.shs.testing.TestViews.shows;
import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.common.params.GalleryParams;
import com.ralveren.shs.common.params.LikeUsersParams;
import com.ralveren.shs.common.params.TagDetailArgs;
import com.ralveren.shs.common.params.TopicParams;
import com.ralveren.shs.common.target.ReportTarget;
import com.ralveren.shs.login.SignInActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.user.LikeUsersActivity;
import com.ralveren.shs.user.UserGalleriesCenterActivity;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.ralveren.shsdata.models.UserInfo;
import com.ralveren.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The gallery list, a gallery's detail with its likes and delete, and the likers list, against
 * the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleriesTest {
    /**
     * Starts signed out; tests that need a user call TestServer.signIn themselves.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private DetailActivity openDetail(int galleryId) {
        // Instance shortcut for openDetail with this test's server, returning only the activity.
        return openDetail(server, galleryId).get();
    }

    /**
     * Starts the gallery's detail screen and waits until it has loaded the gallery (its menu shows).
     */
    public static ActivityController<DetailActivity> openDetail(ServerRule server, int galleryId) {
        Intent intent = new Intent();
        GalleryParams params = new GalleryParams();
        params.galleryId = galleryId;
        // The gallery id reaches the screen only through the intent, as GalleryParams writes it.
        params.addToIntent(intent);
        ActivityController<DetailActivity> controller = server.start(DetailActivity.class, intent);
        // The wait continues until action_gohome is in the menu.
        TestServer.await(() -> menu(controller.get()).findItem(R.id.action_gohome) != null);
        return controller;
    }

    private static int likeIcon(Activity activity) {
        // Compares the drawable resource the like icon was made from; liked shows ic_like_yellow
        // and not liked shows ic_like_white.
        return shadowOf(menu(activity).findItem(R.id.action_like).getIcon()).getCreatedFromResId();
    }

    private boolean liked(int userId, int galleryId) {
        // The store is read while holding its own lock, since the server side can change it while
        // the screens run.
        synchronized (server.getStore()) {
            // Store.mark finds that user's like of that kind and gallery, or null when there is
            // none.
            return Store.mark(server.getStore().likes, userId, "gallery", galleryId) != null;
        }
    }

    private boolean exists(int galleryId) {
        synchronized (server.getStore()) {
            return server.getStore().thread(galleryId) != null;
        }
    }

    /**
     * Shares through the menu's share panel to QQ, whose stand-in answers that QQ is missing.
     */
    private static void shareToQq(Activity activity) {
        menu(activity).performIdentifierAction(R.id.action_share, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        // This toast shows the share_qq row was handled and gave its answer.
        assertEquals("分享失败：未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    private static void confirmRemove(Activity activity) {
        menu(activity).performIdentifierAction(R.id.action_remove_gallery, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms with the positive button of the newest dialog, the one the remove item opened.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listShowsTheServersGalleriesAndLoadsTheNextPage() {
        Store store = server.getStore();
        // Each added gallery gets a fresh id from nextId, so later galleries have higher ids.
        for (int i = 0; i < 12; i++) {
            ThreadTakeWorkInfo gallery = new ThreadTakeWorkInfo();
            gallery.ThreadID = store.nextId();
            gallery.ThreadType = "takework";
            gallery.UserID = 2;
            gallery.Title = "相册" + i;
            store.galleries.add(gallery);
        }
        ListActivity activity = server.start(ListActivity.class, new Intent()).get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        // Ten galleries and the load-state row.
        TestServer.await(() -> list.getAdapter().getItemCount() == 11);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // With the newest first, the last gallery added, i = 11, leads the first page.
        assertEquals("相册11", text(first, R.id.gallery_title));

        // Index 10 is the load-state row after the first ten galleries; showing it fetches the
        // next page, giving 15 galleries plus the load-state row, 16 in all.
        list.scrollToPosition(10);
        // The other five (12 added and 3 seeded), newest first, after the last row shown.
        TestServer.await(() -> list.getAdapter().getItemCount() == 16);

        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // The first row is the newest gallery, whose id is the store's lastId.
        assertEquals(store.lastId, GalleryParams.fromIntent(next).galleryId);
    }

    @Test
    public void detailShowsTheGalleryItsPhotosAndLikers() {
        DetailActivity activity = openDetail(101);
        assertEquals("胡同里的午后", text(activity, R.id.gallery_title));
        assertEquals("南锣鼓巷", text(activity, R.id.take_location_text));
        // Gallery 101 is seeded with two tags, each a child view of the container.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.tags_container)).getChildCount());
        GridView photos = activity.findViewById(R.id.photo_gallery);
        // Photos load separately from the gallery, so the grid is waited for apart from the title.
        TestServer.await(() -> photos.getAdapter().getCount() == 2);
        TextView likers = activity.findViewById(R.id.likes_users);
        TestServer.await(() -> likers.getText().toString().equals("小红"));

        // The likes section opens the likers list of this gallery.
        ((View) likers.getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LikeUsersActivity.class.getName(), next.getComponent().getClassName());
        // The likers list is aimed at the gallery through LikeUsersParams.
        assertEquals(101, LikeUsersParams.fromIntent(next).galleryId);

        // The author, the topic row and a tag open their pages.
        activity.findViewById(R.id.user_info_container).performClick();
        // The author row opens the topics of user 1, the gallery's author.
        assertEquals(1, TopicsArgs.fromIntent(shadowOf(activity).getNextStartedActivity()).userId);
        activity.findViewById(R.id.topic_view).performClick();
        assertEquals(301, TopicParams.fromIntent(shadowOf(activity).getNextStartedActivity()).topicId);
        ((ViewGroup) activity.findViewById(R.id.tags_container)).getChildAt(1).performClick();
        // The second tag child opens its tag page by name.
        assertEquals("街拍", TagDetailArgs.fromIntent(shadowOf(activity).getNextStartedActivity()).tagName);

        shareToQq(activity);
    }

    @Test
    public void yuepaiGalleriesListAndShareWithTheFirstCover() {
        YuepaiGalleriesActivity activity = server.start(YuepaiGalleriesActivity.class, new Intent()).get();
        // The adapter is null until the first answer arrives, so the wait below checks it before
        // counting rows.
        RecyclerView list = activity.findViewById(R.id.list_view);
        // The three seeded galleries and the load-state row.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        shareToQq(activity);
    }

    @Test
    public void likeTurnsOffAndOnAndTheServerAgrees() throws Exception {
        // Signing in before opening makes the detail load user 1's like state.
        TestServer.signIn("xiaoming");
        DetailActivity activity = openDetail(102);
        // Seeded as liked by xiaoming.
        TestServer.await(() -> likeIcon(activity) == R.drawable.ic_like_yellow);

        menu(activity).performIdentifierAction(R.id.action_like, 0);
        TestServer.await(() -> likeIcon(activity) == R.drawable.ic_like_white);
        // The icon and the store are checked separately: the icon shows the screen updated, and
        // liked shows the server changed.
        assertFalse(liked(1, 102));

        menu(activity).performIdentifierAction(R.id.action_like, 0);
        TestServer.await(() -> likeIcon(activity) == R.drawable.ic_like_yellow);
        // A second like turns it back on, and the store holds the like again.
        assertTrue(liked(1, 102));

        // Signed in, a report names this gallery.
        menu(activity).performIdentifierAction(R.id.action_report, 0);
        // The report intent names this gallery as type "gallery" with id "102".
        ReportTarget target = ReportTarget.fromIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals("gallery", target.type);
        assertEquals("102", target.id);
    }

    @Test
    public void ownerDeletesAGalleryAndAnotherUsersDeleteIsRefused() throws Exception {
        TestServer.signIn("xiaoming");
        // The decor view of the owner's galleries center is kept so its rows can be checked after
        // the delete made on another screen.
        View galleries = server.start(UserGalleriesCenterActivity.class, new Intent()).get().getWindow().getDecorView();
        TestServer.await(() -> shows(galleries, "约拍样片"));
        // Gallery 103 belongs to the signed-in user, so its menu has the remove item.
        DetailActivity own = openDetail(103);
        confirmRemove(own);
        TestServer.await(own::isFinishing);
        // Once the detail screen closes, the gallery is gone from the store.
        assertFalse(exists(103));
        // The owner's galleries list reloads without it.
        TestServer.await(() -> !shows(galleries, "约拍样片"));

        // Gallery 101 is also user 1's, so this menu offers remove as well.
        DetailActivity stale = openDetail(101);
        // Another user signs in while the owner's menu is shown: the server refuses the delete.
        TestServer.signIn("xiaohong");
        confirmRemove(stale);
        // The refusal shows as a toast with the message_action_failed string.
        TestServer.await(() -> ShadowToast.showedToast(stale.getString(R.string.message_action_failed)));
        // A refused delete keeps the screen open and the gallery in the store.
        assertFalse(stale.isFinishing());
        assertTrue(exists(101));

        // A gallery of another user gets no delete at all.
        assertNull(menu(openDetail(101)).findItem(R.id.action_remove_gallery));
    }

    @Test
    public void likeWhileSignedOutOpensSignIn() {
        DetailActivity activity = openDetail(101);
        // Signed out, liking starts the sign-in screen instead of sending a like.
        menu(activity).performIdentifierAction(R.id.action_like, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // No like reaches the store, checked here for user id 0.
        assertFalse(liked(0, 101));
    }

    @Test
    public void likersListPages() {
        Store store = server.getStore();
        // Adds 25 users with ids 500 to 524, each with a like of gallery 102; the like ids come
        // from nextId, so later likes sort first.
        for (int i = 0; i < 25; i++) {
            Store.User user = new Store.User();
            user.info = new UserInfo();
            user.info.user_id = 500 + i;
            user.info.title = "用户" + i;
            store.users.add(user);
            Store.Mark like = new Store.Mark();
            like.id = store.nextId();
            like.userId = user.info.user_id;
            like.type = "gallery";
            like.targetId = 102;
            store.likes.add(like);
        }
        Intent intent = new Intent();
        LikeUsersParams params = new LikeUsersParams();
        params.galleryId = 102;
        params.addToIntent(intent);
        LikeUsersActivity activity = server.start(LikeUsersActivity.class, intent).get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        // Twenty likers and the load-state row; the last liker first.
        TestServer.await(() -> list.getAdapter().getItemCount() == 21);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The first row is the last user added, i = 24.
        assertEquals("用户24", text(first, R.id.user_title));

        // Index 20 is the load-state row after the first twenty likers; showing it fetches the
        // next page, giving 20 + 6 likers plus the load-state row, 27 in all.
        list.scrollToPosition(20);
        // The other five added and the seeded one.
        TestServer.await(() -> list.getAdapter().getItemCount() == 27);
    }
}
