package com.ralveren.shs.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.testing.TestMedia;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.utils.ImageUploader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's rules (nothing picked, at most maxCount) and the uploader's outcome per file.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private List<String> files;

    public static class Caller extends BaseActivity {
        final List<String> picked = new ArrayList<>();

        void pick() {
            startImagePicker(1004, false, 2);
        }

        @Override
        protected void onImagePicked(int requestCode, Uri uri, String path) {
            picked.add(requestCode + " " + path + " " + uri.getPath());
        }
    }

    @Before
    public void setUp() throws Exception {
        files = TestMedia.install("p1.png", "p2.png", "p3.png");
    }

    @Test
    public void picksAtMostMaxCountImagesForTheCaller() {
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        caller.pick();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, started.intent).setup().get();
        ListAdapter grid = ((GridView) picker.findViewById(R.id.imageContainer)).getAdapter();
        TestServer.await(() -> grid.getCount() == 3);

        picker.findViewById(R.id.sendPhotosButton).performClick();
        assertFalse(picker.isFinishing());

        for (int i = 2; i >= 0; i--) {
            grid.getView(i, null, null).performClick();
        }
        picker.findViewById(R.id.sendPhotosButton).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertEquals(2, caller.picked.size());
        assertEquals("1004 " + files.get(2) + " " + files.get(2), caller.picked.get(0));
        assertEquals("1004 " + files.get(1) + " " + files.get(1), caller.picked.get(1));
    }

    @Test
    public void uploadsLocalFilesAndReportsEach() throws Exception {
        TestServer.signIn("xiaoming");
        ImageUploader uploader = new ImageUploader(RuntimeEnvironment.getApplication(), AuthManager.getInstance().getAuthInfo());
        uploader.addFile(files.get(0));
        uploader.add(201, null, false);
        uploader.addImage(files.get(0) + ".missing", "x.png", false);
        final List<String> reports = new ArrayList<>();
        uploader.setListener(new ImageUploader.UploadListener() {
            @Override
            public void onItemUploaded(int total, int index, boolean success, String message) {
                reports.add(total + " " + index + " " + success);
            }

            @Override
            public void onUploadDone(int total, int successCount, int failCount) {
                reports.add(total + ": " + successCount + " " + failCount);
            }
        });
        uploader.upload();

        ImageUploader.UploadItem uploaded = uploader.getItems().get(0);
        assertTrue(uploaded.success && uploaded.succeeded && uploaded.uploaded);
        assertNotNull(server.getStore().images.get(uploaded.name));
        assertFalse(uploader.getItems().get(1).isLocal || uploader.getItems().get(1).success);
        assertFalse(uploader.getItems().get(2).success);
        assertEquals("[2 0 true, 2 1 false, 2: 1 1]", reports.toString());
    }
}
