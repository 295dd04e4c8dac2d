/*
 * Drives the signed-in user's own editing screens under Robolectric against a stub server, and
 * checks that each change reaches the server store and, where relevant, AuthManager's current user
 * and the pages that show it. Each test builds the activities itself and passes results between
 * them with receiveResult, so the order of start, pick and result calls matches the system's.
 * TestServer.await waits for asynchronous loads and saves before any assertion reads the store.
 * openProfile and openContacts return an editor only once its fields hold the stored values, so a
 * late load cannot overwrite the test's edits.
 */
package com.ralveren.shs.user;

import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveren.shs.R;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.CurrentUserInfo;
import com.ralveren.shs.location.LocationCenterActivity;
import com.ralveren.shs.location.SelectActivity;
import com.ralveren.shs.location.SelectChildrenActivity;
import com.ralveren.shs.testing.TestMedia;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OwnDataTest {
    /**
     * The rule is given an account name; the tests treat that account's profile as user 1 in the
     * store, and the profile editor loads its nickname.
     */
    @Rule
    public final ServerRule server = new ServerRule("xiaoming");

    @Test
    public void profileWithPickedRegionReachesServerCurrentUserAndUserPage() {
        UserActivity page = UserActivityTest.open(1);
        // The edit button is pressed only after the page shows the stored nickname, so the page
        // has loaded the profile it refreshes at the end.
        TestServer.await(() -> text(page, R.id.user_title).equals("小明"));
        page.findViewById(R.id.edit_button).performClick();
        // This intent is kept because the page must later receive the editor's result against this
        // same request.
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        UserEditProfileActivity editor = openProfile(edit);
        input(editor, R.id.profile_user_title).setText("大明");
        editor.findViewById(R.id.profile_user_gender).performClick();
        // Item 1 of the gender dialog is the choice the server later stores as "f".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        editor.findViewById(R.id.profile_user_location).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, pick).setup().get();
        // Region picking uses two screens: tapping a top region starts SelectChildrenActivity for
        // a result, and the child's pick goes back through SelectActivity to the editor.
        tapRegion(select, R.id.fragment_container, "广东");
        Intent children = shadowOf(select).getNextStartedActivityForResult().intent;
        SelectChildrenActivity childPicker = Robolectric.buildActivity(SelectChildrenActivity.class, children).setup().get();
        tapRegion(childPicker, R.id.fragment_container, "深圳市");
        // Passing the child's result into SelectActivity makes it finish, which is checked before
        // its own result is read.
        shadowOf(select).receiveResult(children, Activity.RESULT_OK, shadowOf(childPicker).getResultIntent());
        assertTrue(select.isFinishing());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TextView region = editor.findViewById(R.id.profile_user_location).findViewById(R.id.row_value);
        // The row shows the top region and the child joined with no separator.
        assertEquals("广东深圳市", region.getText().toString());

        editor.findViewById(R.id.save_button).performClick();
        TestServer.await(editor::isFinishing);
        // The editor reports success with result code 1, not RESULT_OK (-1), and the page is given
        // that same code below.
        assertEquals(1, shadowOf(editor).getResultCode());
        Store.User user = server.getStore().user(1);
        assertEquals("大明", user.info.title);
        assertEquals("f", user.info.sex);
        assertEquals("440300", user.info.location_code);
        // Saving also updates the cached current user, so its name and location code must match
        // the store record.
        CurrentUserInfo current = AuthManager.getInstance().getCurrentUser();
        assertEquals(user.info.title, current.name);
        assertEquals(user.info.location_code, current.locationCode);
        // Result code 1 for the edit request makes the page reload, and the new nickname appears
        // only once that reload returns.
        shadowOf(page).receiveResult(edit, 1, null);
        TestServer.await(() -> text(page, R.id.user_title).equals("大明"));
    }

    @Test
    public void emptyNicknameIsRefused() {
        // A plain intent is enough, and openProfile still waits for the stored nickname before
        // returning.
        UserEditProfileActivity editor = openProfile(new Intent(RuntimeEnvironment.getApplication(), UserEditProfileActivity.class));
        // Two spaces count as empty, so the input is trimmed before the check.
        input(editor, R.id.profile_user_title).setText("  ");
        editor.findViewById(R.id.save_button).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The store keeps the old nickname, so no save reached the server.
        assertEquals("小明", server.getStore().user(1).info.title);
    }

    @Test
    public void centerReturnsTheChildOfTheTappedTopRegion() {
        // LocationCenterActivity shows top regions on the left and their children on the right;
        // tapping a child sets the result at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationCenterActivity.class);
        LocationCenterActivity center = Robolectric.buildActivity(LocationCenterActivity.class, intent).setup().get();
        tapRegion(center, R.id.left_fragment_container, "广东");
        tapRegion(center, R.id.right_fragment_container, "深圳市");
        // The pick comes back as JSON under "selectedLocation" and is parsed to read its code.
        String picked = shadowOf(center).getResultIntent().getStringExtra("selectedLocation");
        assertEquals("440300", LocationInfo.fromJson(picked).Code);
    }

    @Test
    public void contactsAreSavedAndReadBack() throws Exception {
        // The installed image's path is used below as the fake picker result.
        String qrFile = TestMedia.install("p3.png").get(0);
        // Signing in as another account makes the contacts editor work on user 2, whose stored QQ
        // starts as 10001.
        TestServer.signIn("xiaohong");
        UserEditContactsActivity editor = openContacts("10001");
        input(editor, R.id.profile_user_qq).setText("20002");
        // Saved with no QR code on the server and none picked.
        editor.findViewById(R.id.save_button).performClick();
        TestServer.await(editor::isFinishing);
        Store.User user = server.getStore().user(2);
        // This record object is read again after the second save, so the photo check sees the
        // store's updates to it.
        assertEquals("20002", user.qq);

        // Reopening waits for QQ to read 20002, which proves the first save is read back before
        // the second edit.
        editor = openContacts("20002");
        input(editor, R.id.profile_user_wechat).setText("hong_wx2");
        editor.findViewById(R.id.profile_user_wechat_qrcode).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The picker never runs; its result is faked with the installed file's path under
        // "choosedFiles".
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("choosedFiles", new String[]{qrFile}));
        editor.findViewById(R.id.save_button).performClick();
        TestServer.await(editor::isFinishing);

        assertTrue(server.getStore().photo(user.wechatPhotoId) != null);
        // A third editor, returned once QQ has loaded, must show the saved WeChat ID.
        assertEquals("hong_wx2", input(openContacts("20002"), R.id.profile_user_wechat).getText().toString());
    }

    @Test
    public void phoneIsVerifiedWithTheServersCodeOnly() {
        SetPhoneActivity screen = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.phone_text);
        EditText code = screen.findViewById(R.id.code_text);
        // Ten digits are refused on the device: the toast appears, save stays disabled and no
        // pending code is stored.
        phone.setText("1380013800");
        screen.findViewById(R.id.send_view).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.save_button).isEnabled());
        Store.User user = server.getStore().user(1);
        assertNull(user.pendingPhone);

        // With eleven digits the server stores a pending code and the screen toasts that it was
        // sent.
        phone.setText("13800138000");
        screen.findViewById(R.id.send_view).performClick();
        TestServer.await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sent = user.pendingCode;
        // The wrong code always differs from the sent one: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.save_button).performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves phoneVerified at 0.
        assertEquals(0, user.phoneVerified);

        // Only the server's own code verifies the phone, stores it and finishes with phoneUpdated
        // set to true.
        code.setText(sent);
        screen.findViewById(R.id.save_button).performClick();
        TestServer.await(screen::isFinishing);
        assertEquals(1, user.phoneVerified);
        assertEquals("13800138000", user.phone);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("phoneUpdated", false));
    }

    /**
     * Waits until the title field holds the stored nickname, so later edits come after the
     * asynchronous load and are not replaced by it.
     */
    private UserEditProfileActivity openProfile(Intent intent) {
        UserEditProfileActivity editor = Robolectric.buildActivity(UserEditProfileActivity.class, intent).setup().get();
        TestServer.await(() -> input(editor, R.id.profile_user_title).getText().toString().equals("小明"));
        return editor;
    }

    /**
     * qq is the value the caller expects the server to hold; waiting for it both syncs with the
     * load and checks the previous save.
     */
    private UserEditContactsActivity openContacts(String qq) {
        UserEditContactsActivity editor = Robolectric.buildActivity(UserEditContactsActivity.class).setup().get();
        TestServer.await(() -> input(editor, R.id.profile_user_qq).getText().toString().equals(qq));
        return editor;
    }

    /**
     * Each profile row is a container with id rowId whose editable field has id row_input.
     */
    private static EditText input(Activity activity, int rowId) {
        return activity.findViewById(rowId).findViewById(R.id.row_input);
    }

    /**
     * Waits for the region list in the container to show the named region, and taps it.
     */
    private static void tapRegion(Activity picker, int containerId, String name) {
        // The list is the container's first child and may appear only after the regions load, so
        // the search runs inside await.
        ViewGroup container = picker.findViewById(containerId);
        // A one-element array lets the lambda record the index, since a lambda can capture only
        // effectively final locals.
        int[] position = {-1};
        TestServer.await(() -> {
            View child = container.getChildAt(0);
            // The loop stops at once while the first child is not yet a ListView, leaving -1 so
            // await tries again; if the name appears twice, the last index wins.
            for (int i = 0; child instanceof ListView && i < ((ListView) child).getCount(); i++) {
                position[0] = name.equals(((ListView) child).getItemAtPosition(i)) ? i : position[0];
            }
            return position[0] >= 0;
        });
        ((ListView) container.getChildAt(0)).performItemClick(null, position[0], position[0]);
    }
}
