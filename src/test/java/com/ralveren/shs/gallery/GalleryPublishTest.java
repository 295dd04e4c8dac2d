/*
 * Drives the gallery screens end to end under Robolectric, then reads the ServerRule's Store to
 * check what reached the server. Activities are chained by hand: a click makes the caller's shadow
 * record the intent it started, the test starts that intent as a new activity, and a result goes
 * back through receiveResult on the caller's shadow. Server calls finish asynchronously, so every
 * check of server or screen state that follows a request polls through TestServer.await. The
 * Store-reading helpers synchronize on the Store object, the same monitor other tests take around
 * their own Store access.
 */
package com.ralveren.shs.gallery;

import static com.ralveren.shs.testing.TestViews.clickActionButton;
import static com.ralveren.shs.testing.TestViews.menu;
import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ThreadIdArgs;
import com.ralveren.shs.image.ImageBrowseActivity;
import com.ralveren.shs.image.ImagePickActivity;
import com.ralveren.shs.tag.SelectActivity;
import com.ralveren.shs.testing.TestMedia;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.ralveren.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Publishing and editing a gallery, and its photos: picked and uploaded, browsed and saved, and the
 * owner's cover, title and removal, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPublishTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Returns only once the photo grid's adapter reports at least one item, so callers can click
     * cells straight away without waiting for the first load themselves.
     */
    private ActivityController<DetailActivity> openDetail(int galleryId) {
        ActivityController<DetailActivity> controller = GalleriesTest.openDetail(server, galleryId);
        GridView photos = controller.get().findViewById(R.id.photo_gallery);
        TestServer.await(() -> photos.getAdapter().getCount() > 0);
        return controller;
    }

    /**
     * Asks the adapter for a fresh view at the position and clicks it, so the click does not
     * depend on the GridView having laid out any children; whatever listener getView attaches is
     * what runs.
     */
    private static void clickCell(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    /**
     * Returns null once the photo is gone from the Store, which the removal check below waits for.
     */
    private ThreadAttachmentInfo photo(int photoId) {
        synchronized (server.getStore()) {
            return server.getStore().photo(photoId);
        }
    }

    private int photoCount(int galleryId) {
        synchronized (server.getStore()) {
            return server.getStore().photosOf(galleryId).size();
        }
    }

    private ThreadTakeWorkInfo gallery(int galleryId) {
        synchronized (server.getStore()) {
            return Store.find(server.getStore().galleries, g -> g.ThreadID == galleryId);
        }
    }

    /**
     * A save with an empty title only raises the required-title toast.
     */
    @Test
    public void publishesAGalleryWithTagsThenItsOwnerEditsIt() throws Exception {
        TestServer.signIn("xiaoming");
        PublishActivity publish = server.start(PublishActivity.class, new Intent()).get();
        clickActionButton(publish, R.id.action_save);
        assertEquals(publish.getString(R.string.message_required_title), ShadowToast.getTextOfLatestToast());
        // The count is taken after the refused save, so the later wait for galleries + 1 shows
        // that exactly one gallery came from the valid save.
        int galleries = server.getStore().galleries.size();

        ((EditText) publish.findViewById(R.id.gallery_title)).setText("颐和园");
        ViewGroup tags = publish.findViewById(R.id.tags_container);
        // The first child of the tags container opens the tag selector for a result, checked by
        // its request code.
        tags.getChildAt(0).performClick();
        ShadowActivity.IntentForResult select = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(9501, select.requestCode);
        SelectActivity selector = server.start(SelectActivity.class, select.intent).get();
        ViewGroup suggested = selector.findViewById(R.id.tags_container);
        // The selector's suggestions load from the server, so the test waits for all five before
        // clicking the first two.
        TestServer.await(() -> suggested.getChildCount() == 5);
        suggested.getChildAt(0).performClick();
        suggested.getChildAt(1).performClick();
        clickActionButton(selector, R.id.action_save);
        // With the selector's result fed back, the container holds three children: the first is
        // the one that opened the selector, and the other two are the chosen tags.
        shadowOf(publish).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals(3, tags.getChildCount());
        // Tapping a tag drops it.
        tags.getChildAt(2).performClick();

        clickActionButton(publish, R.id.action_save);
        TestServer.await(() -> server.getStore().galleries.size() == galleries + 1);
        // lastId is read after the count went up, and is taken as the new gallery's id; its Tags
        // hold a single tag because one of the two chosen tags was dropped.
        int id = server.getStore().lastId;
        assertEquals("人像", gallery(id).Tags);
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns the detail intent.
        TestServer.await(() -> shadowOf(publish).peekNextStartedActivity().getComponent().getClassName().endsWith("DetailActivity"));
        ActivityController<DetailActivity> shown = server.start(DetailActivity.class, shadowOf(publish).getNextStartedActivity());
        DetailActivity detail = shown.get();
        TestServer.await(() -> text(detail, R.id.gallery_title).equals("颐和园"));
        // A gallery saved without a message hides the message view.
        assertEquals(View.GONE, detail.findViewById(R.id.gallery_message).getVisibility());

        menu(detail).performIdentifierAction(R.id.action_edit_gallery, 0);
        EditActivity edit = server.start(EditActivity.class, shadowOf(detail).getNextStartedActivity()).get();
        TestServer.await(() -> text(edit, R.id.gallery_title).equals("颐和园"));
        // The editor loads the two children the publish screen ended with, three minus the dropped
        // tag.
        assertEquals(2, ((ViewGroup) edit.findViewById(R.id.tags_container)).getChildCount());
        ((EditText) edit.findViewById(R.id.gallery_title)).setText("颐和园的秋天");
        ((EditText) edit.findViewById(R.id.gallery_message)).setText("昆明湖边");
        clickActionButton(edit, R.id.action_save);
        TestServer.await(edit::isFinishing);
        assertEquals("颐和园的秋天", gallery(id).Title);
        // An unchanged gallery count shows that the edit updated the existing gallery instead of
        // adding one.
        assertEquals(galleries + 1, server.getStore().galleries.size());
        // Pausing and resuming the detail screen makes it show the edited title, and the message
        // view becomes visible now that a message exists.
        shown.pause().resume();
        TestServer.await(() -> text(detail, R.id.gallery_title).equals("颐和园的秋天"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gallery_message).getVisibility());
        assertEquals("昆明湖边", text(detail, R.id.gallery_message));

        // Another user's gallery closes the editor.
        ThreadIdArgs args = new ThreadIdArgs();
        // Gallery 102 is not the signed-in user's, so the editor finishes itself.
        args.threadId = 102;
        Intent other = new Intent();
        args.addToIntent(other);
        EditActivity refused = server.start(EditActivity.class, other).get();
        TestServer.await(refused::isFinishing);
    }

    @Test
    public void ownerTakesAndPicksImagesDropsOneAndUploadsTheRest() throws Exception {
        // Three media images are installed, and the picker grid below shows four cells because a
        // camera cell comes first.
        TestMedia.install("p2.png", "p3.png", "p4.png");
        TestServer.signIn("xiaoming");
        ActivityController<DetailActivity> shown = openDetail(101);
        DetailActivity detail = shown.get();
        clickActionButton(detail, R.id.action_upload_photos);
        ActivityController<UploadPhotosActivity> controller = server.start(UploadPhotosActivity.class, shadowOf(detail).getNextStartedActivity());
        UploadPhotosActivity upload = controller.get();
        TestServer.await(() -> text(upload, R.id.gallery_title).equals("胡同里的午后"));

        // The upload box opens the picker, with its camera cell first. A photo taken with the
        // camera comes back alone; the picker, shown again, lists each image once.
        clickCell(upload, R.id.photo_gallery, 0);
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        ActivityController<ImagePickActivity> firstPicker = server.start(ImagePickActivity.class, pick.intent);
        ListAdapter shots = ((GridView) firstPicker.get().findViewById(R.id.imageContainer)).getAdapter();
        TestServer.await(() -> shots.getCount() == 4);
        shots.getView(0, null, null).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(firstPicker.get()).getNextStartedActivityForResult();
        // Clicking the camera cell starts a capture for a result, checked by its request code.
        assertEquals(1001, capture.requestCode);
        // The picker is paused and stopped while the capture is in front, then restarted and
        // resumed around receiveResult, the same order a real return from the camera follows.
        firstPicker.pause().stop();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File taken = new File(firstPicker.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The captured image is written under the last path segment of EXTRA_OUTPUT in the app's
        // external Pictures directory; get(3) is the path installed for the fourth name, p1.png.
        Files.copy(Paths.get(TestMedia.install("p2.png", "p3.png", "p4.png", "p1.png").get(3)), taken.toPath());
        firstPicker.restart();
        shadowOf(firstPicker.get()).receiveResult(capture.intent, Activity.RESULT_OK, null);
        firstPicker.resume();
        // Five cells now: the camera cell plus the four images.
        TestServer.await(() -> shots.getCount() == 5);
        firstPicker.get().findViewById(R.id.sendPhotosButton).performClick();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(firstPicker.get()).getResultIntent());
        GridView grid = upload.findViewById(R.id.photo_gallery);
        // Two cells: the upload box plus the one taken photo.
        assertEquals(2, grid.getAdapter().getCount());

        clickCell(upload, R.id.photo_gallery, 0);
        pick = shadowOf(upload).getNextStartedActivityForResult();
        ImagePickActivity picker = server.start(ImagePickActivity.class, pick.intent).get();
        ListAdapter cells = ((GridView) picker.findViewById(R.id.imageContainer)).getAdapter();
        TestServer.await(() -> cells.getCount() == 5);
        // Positions 1 to 3 are the first three images after the camera cell; with them the upload
        // grid holds 5 cells, the box plus 1 + 3 photos.
        for (int i = 1; i <= 3; i++) {
            cells.getView(i, null, null).performClick();
        }
        picker.findViewById(R.id.sendPhotosButton).performClick();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(5, grid.getAdapter().getCount());

        // A picked image is dropped in the browser before the upload.
        clickCell(upload, R.id.photo_gallery, 2);
        // Cell 2 is a picked photo, and clicking it opens the upload browser rather than the
        // picker.
        Intent browse = shadowOf(upload).getNextStartedActivity();
        assertEquals(GalleryUploadImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The upload screen is stopped while the browser is in front and restarted afterwards,
        // which is when the grid reflects the removal: 4 cells, the box plus three photos.
        controller.pause().stop();
        GalleryUploadImageBrowseActivity browser = server.start(GalleryUploadImageBrowseActivity.class, browse).get();
        menu(browser).performIdentifierAction(R.id.action_remove_photo, 0);
        controller.restart().resume();
        assertEquals(4, grid.getAdapter().getCount());

        clickActionButton(upload, R.id.action_save);
        TestServer.await(upload::isFinishing);
        // Gallery 101 starts with 2 photos, so 3 uploads make 5.
        assertEquals(5, photoCount(101));
        GridView photos = detail.findViewById(R.id.photo_gallery);
        // The detail grid shows the new photos only after the screen is paused and resumed.
        shown.pause().resume();
        TestServer.await(() -> photos.getAdapter().getCount() == 5);
    }

    @Test
    public void ownerSetsCoverRetitlesAndRemovesAPhoto() throws Exception {
        TestServer.signIn("xiaoming");
        DetailActivity detail = openDetail(101).get();
        // Cell 1 is the gallery's second photo, which the checks below treat as photo 202.
        clickCell(detail, R.id.photo_gallery, 1);
        GalleryImageBrowseActivity browser = server.start(GalleryImageBrowseActivity.class, shadowOf(detail).getNextStartedActivity()).get();

        menu(browser).performIdentifierAction(R.id.action_set_cover, 0);
        TestServer.await(() -> photo(202).IsCover == 1);

        menu(browser).performIdentifierAction(R.id.action_edit_photo_title, 0);
        EditPhotoTitleActivity editor = server.start(EditPhotoTitleActivity.class, shadowOf(browser).getNextStartedActivity()).get();
        ((EditText) editor.findViewById(R.id.photo_title)).setText(" 门口 ");
        clickActionButton(editor, R.id.action_save);
        TestServer.await(editor::isFinishing);
        assertEquals("门口", photo(202).Title);
        assertEquals("门口", text(browser, R.id.photo_title));

        menu(browser).performIdentifierAction(R.id.action_remove_photo, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> photo(202) == null);
        assertEquals(1, photoCount(101));
    }

    @Test
    public void visitorPagesThroughPhotosAndSavesOne() throws Exception {
        TestMedia.install();
        // No user is signed in here, so a cell opens the plain ImageBrowseActivity instead of the
        // owner's gallery browser.
        DetailActivity detail = openDetail(101).get();
        clickCell(detail, R.id.photo_gallery, 0);
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        ImageBrowseActivity browser = server.start(ImageBrowseActivity.class, browse).get();
        // The action bar title reads position / count, and moving to item 1 gives 2 / 2; that
        // photo has no title, so its title view is hidden.
        assertEquals("1 / 2", browser.getSupportActionBar().getTitle().toString());
        assertEquals("巷口", text(browser, R.id.photo_title));
        ((ViewPager) browser.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals("2 / 2", browser.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, browser.findViewById(R.id.photo_title).getVisibility());

        // The share panel's save row saves the photo shown.
        menu(browser).performIdentifierAction(R.id.action_share, 0);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.share_download).performClick();
        // The saved copy is expected under the public Pictures directory with the file name
        // p2.png, followed by the saved toast.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p2.png");
        TestServer.await(saved::exists);
        TestServer.await(() -> "已保存到本地相册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
