/*
 * Follows the avatar flow through the profile editor. The editor waits for the user's name to
 * load, and its avatar view starts the picker for a result. The picker's result intent is fed back
 * to the editor, and after saving, the test compares the Store's bytes for the avatar key with the
 * installed file's bytes.
 */
package com.ralveren.shs.image;

import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ralveren.shs.R;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestMedia;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.user.UserEditProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The picker as the profile editor starts it for the avatar: nothing picked sends nothing, and
 * at most one image comes back, which the editor saves as the avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickTest {
    @Rule
    public final ServerRule server = new ServerRule("xiaoming");

    @Test
    public void picksOneAvatarAtMostForTheProfileEditor() throws Exception {
        List<String> files = TestMedia.install("p1.png", "p2.png", "p3.png");
        UserEditProfileActivity editor = Robolectric.buildActivity(UserEditProfileActivity.class).setup().get();
        TestServer.await(() -> text(editor.findViewById(R.id.profile_user_title), R.id.row_input).equals("小明"));
        editor.findViewById(R.id.profile_user_avatar).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, started.intent).setup().get();
        ListAdapter grid = ((GridView) picker.findViewById(R.id.imageContainer)).getAdapter();
        // Three installed images give exactly three cells, so this picker has no camera cell,
        // unlike the gallery upload's four cells for three images.
        TestServer.await(() -> grid.getCount() == 3);

        picker.findViewById(R.id.sendPhotosButton).performClick();
        // Sending with nothing selected leaves the picker open.
        assertFalse(picker.isFinishing());

        // Cell 2 is clicked before cell 1, and the saved avatar's bytes match files.get(2), so
        // with a one-image limit the earlier pick is the one that comes back.
        grid.getView(2, null, null).performClick();
        grid.getView(1, null, null).performClick();
        picker.findViewById(R.id.sendPhotosButton).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        editor.findViewById(R.id.save_button).performClick();
        TestServer.await(editor::isFinishing);
        // avatar_large of user 1, the signed-in user, is the key under which the Store's images
        // map holds the uploaded bytes.
        String avatar = server.getStore().user(1).info.avatar_large;
        assertArrayEquals(Files.readAllBytes(Paths.get(files.get(2))), server.getStore().images.get(avatar));
    }
}
