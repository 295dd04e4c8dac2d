/*
 * Shows one gallery thread, with its header, shooting details, author, photo grid and likes.
 * onCreate reads the gallery id from the intent, registers with the event bus and queues three
 * background jobs. Each result comes back as an event that is ignored unless its gallery id
 * matches; those handlers fill the views. The options menu stays empty until the thread has
 * loaded, and then it is rebuilt with the owner's menu or the regular menu. The like, like-state
 * and delete calls run in AsyncTasks whose results update the like icon or close the screen.
 */
package com.ralveren.shs.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.home.MainActivity;
import com.ralveren.shs.image.ImageBrowseActivity;
import com.ralveren.shs.image.ImageBrowseArgs;
import com.ralveren.shs.shared.job.ReplyGetLikesJob;
import com.ralveren.shs.shared.view.AvatarLoader;
import com.ralveren.shs.shared.view.GenderIconLoader;
import com.ralveren.shs.shared.view.ReplyListController;
import com.ralveren.shs.shared.view.TagListView;
import com.ralveren.shs.common.adapter.PhotoAdapter;
import com.ralveren.shs.common.adapter.PhotoItem;
import com.ralveren.shs.common.adapter.PhotoItemListener;
import com.ralveren.shs.common.event.GalleryDeletedEvent;
import com.ralveren.shs.common.event.GalleryUpdatedEvent;
import com.ralveren.shs.common.event.LikeChangedEvent;
import com.ralveren.shs.common.event.LikesLoadedEvent;
import com.ralveren.shs.common.args.ThreadIdArgs;
import com.ralveren.shs.common.params.GalleryParams;
import com.ralveren.shs.common.params.LikeUsersParams;
import com.ralveren.shs.common.params.TagDetailArgs;
import com.ralveren.shs.common.params.TopicParams;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.topic.TopicDetailActivity;
import com.ralveren.shs.user.LikeUsersActivity;
import com.ralveren.shs.user.UserActivity;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shs.widgets.CircularImageView;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultBool;
import com.ralveren.shsdata.models.APIResultLike;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;
import com.ralveren.shsdata.models.ThreadReplyInfoSimple;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.ralveren.shsdata.types.UserLabel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.common.util.StringUtils;
import base.common.util.AsyncTaskRunner;

public class DetailActivity extends GalleryBaseActivity implements PhotoItemListener, TagListView.OnTagClickListener {

    /**
     * Set each time onCreateOptionsMenu runs, so a like result that arrives later can change its
     * icon. It stays null until a menu with an action_like item has been inflated.
     */
    private MenuItem likeMenuItem;

    //事件
    private void postDeletedAndFinish(){
        // Reads threadInfo.UserID, so it needs a loaded thread. It is reached only from the delete
        // menu item, and that item exists only once the detail has loaded.
        GalleryDeletedEvent event = new GalleryDeletedEvent();
        event.userId = threadInfo.UserID;
        EventBus.getDefault().post(event);

        finish();
    }

    /**
     * Uses the yellow icon when liked and the white one otherwise. If the menu is not built yet,
     * the result is dropped and the icon is only corrected by the refreshLikeState call the next
     * time the menu is built.
     */
    private void updateLikeIcon(boolean isLiked){
        int id = isLiked ? R.drawable.ic_like_yellow : R.drawable.ic_like_white;
        if (likeMenuItem != null) {
            likeMenuItem.setIcon(id);
        }
    }


    /**
     * Subscribers stay registered from onCreate to onDestroy, so events can arrive while this
     * screen is in the background. They only set this flag, and onResume turns it into a single
     * reload.
     */
    private boolean needsReload = false;
    //接口
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryUpdatedEvent event) {
        // Events for other galleries do not mark this screen as stale.
        if (event.galleryId == galleryParams.galleryId) {
            needsReload = true;
        }
    }

    private boolean needsLikeRefresh = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeChangedEvent event) {
        // Only like changes for this gallery request a refresh when the screen resumes.
        if (event.galleryId == galleryParams.galleryId) {
            needsLikeRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the job is queued. An event that arrives while that job is
        // still running sets it again and causes one more reload on the next resume.
        if (needsReload){
            needsReload = false;
            requestDetail();
        }
        if (needsLikeRefresh) {
            needsLikeRefresh = false;
            requestPhotos();
        }
    }

    /**
     * Gives GalleryBaseActivity the loaded thread. It returns null until the GalleryLoadedEvent
     * for this gallery has been handled.
     */
    @Override
    protected ThreadTakeWorkInfo getThreadInfo() {
        return threadInfo;
    }

//================================================================================================
//
// 页面基本控件
//
//================================================================================================
    //content
    private GalleryParams galleryParams;
    /**
     * Null until the detail event arrives. Until then, the actions that check it do nothing and
     * the options menu is not shown.
     */
    private ThreadTakeWorkInfo threadInfo;
    /**
     * Holds the last non-null attachment page and is handed to the image browser when a photo is
     * tapped.
     */
    private PagedResult<ThreadAttachmentInfo> attachments;
    private ImageView loadingIndicator;
    private ViewGroup headerContainer;
    private ViewGroup topicView;
    private TextView topicTitleText;
    private TextView titleText;
    private TextView yuepaiText;
    private TextView createdTimeText;
    private TextView messageText;
    private ViewGroup tagsContainer;
    private TagListView tagListView;
    private ViewGroup authorContainer;
    public CircularImageView avatarView;
    public TextView userTitleText;
    public ImageView userGenderIcon;
    public TextView userLabelText;
    public TextView userLocationText;
    private TextView takeLocationLabel;
    private TextView takeLocationText;
    private TextView takeTimeLabel;
    private TextView takeTimeText;
    private TextView takeDeviceLabel;
    private TextView takeDeviceText;
    private GridView photoGrid;
    /**
     * setupPhotoGrid gives this same list instance to PhotoAdapter. bindAttachments therefore
     * changes it in place and notifies the adapter instead of replacing it.
     */
    private List<PhotoItem> photoItems;
    private PhotoAdapter photoAdapter;
    private ReplyListController replyListController;

//================================================================================================
//
// 基本操作
//
//================================================================================================
    private void hideLoadingIndicator(){
        // A missing loading indicator is tolerated, in which case there is nothing to hide.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * A photo click is only possible once the grid has items, and the grid only gets items after
     * attachments has been set, so attachments is filled by the time this runs.
     */
    private void openImageBrowser(int selectedIndex) {
        if (threadInfo == null) {
            return;
        }
        ImageBrowseArgs params = ImageBrowseArgs.create(attachments, false, selectedIndex);

        int userId = AuthManager.getInstance().getUserId();
        // The author check compares ids. For example, author UserID 42 with signed-in user 42
        // opens GalleryImageBrowseActivity with the thread id; any other user gets the plain
        // ImageBrowseActivity.
        boolean isAdmin = threadInfo.UserID == userId;
        Intent intent = null;
        if (isAdmin) {
            intent = new Intent(DetailActivity.this, GalleryImageBrowseActivity.class);
            params.threadId = threadInfo.ThreadID;
        } else {
            intent = new Intent(DetailActivity.this, ImageBrowseActivity.class);
        }
        params.addToIntent(intent);
        startActivity(intent);
    }

    /**
     * Needs the loaded thread, because the report target is the thread id sent as a string under
     * the type "gallery". A signed-out user is sent to login instead of the report.
     */
    private void reportGallery() {
        if (threadInfo == null) {
            return;
        }
        if (!AuthManager.getInstance().isLoggedIn()) {
            openLogin();
            return;
        }
        openReport("gallery", String.valueOf(threadInfo.ThreadID));
    }

    /**
     * Passes both the topic id and title, so the topic screen gets its title without waiting for
     * its own load.
     */
    private void openTopic(){
        if (threadInfo != null ) {
            Intent intent = new Intent(this, TopicDetailActivity.class);

            TopicParams params = new TopicParams();
            params.topicId = threadInfo.TopicID;
            params.topicTitle = threadInfo.TopicTitle;
            params.addToIntent(intent);

            startActivity(intent);
        }
    }

    /**
     * The topic row is only ever made visible here and never hidden, so after a reload it keeps
     * whatever visibility it already had.
     */
    private void bindHeader(ThreadTakeWorkInfo threadInfo){
        headerContainer.setVisibility(View.VISIBLE);
        // Both a non-empty topic title and a positive topic id are required. For example, a title
        // with TopicID 0 keeps the row hidden.
        if (!StringUtils.isEmpty(threadInfo.TopicTitle) &&
                threadInfo.TopicID > 0) {
            topicView.setVisibility(View.VISIBLE);
            topicTitleText.setText(threadInfo.TopicTitle);
        }
        titleText.setText(threadInfo.Title);
        // The yuepai label is shown only when IsYuepai equals 1; any other value hides it.
        yuepaiText.setVisibility(threadInfo.IsYuepai == 1 ? View.VISIBLE : View.GONE);
        // The created time is shown as the server's time text followed by a fixed suffix.
        createdTimeText.setText(threadInfo.CreatedTimeText + "创建");
        if (StringUtils.isEmpty(threadInfo.Message)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(threadInfo.Message);
        }
    }

    /**
     * Each of the three fields shows its label and value together only when the value is
     * non-empty. Otherwise both are hidden and the text is cleared, so a reload that returns an
     * empty value leaves no old text behind.
     */
    private void bindTakeInfo(ThreadTakeWorkInfo takeWorkInfo) {
        authorContainer.setVisibility(View.VISIBLE);

        boolean isDataExists = !StringUtils.isEmpty(takeWorkInfo.TakeTimeComment);
        takeTimeLabel.setVisibility(isDataExists ? View.VISIBLE : View.GONE);
        takeTimeText.setVisibility(isDataExists ? View.VISIBLE : View.GONE);
        takeTimeText.setText(isDataExists ? takeWorkInfo.TakeTimeComment : "");

        isDataExists = !StringUtils.isEmpty(takeWorkInfo.TakeAddress);
        takeLocationLabel.setVisibility(isDataExists ? View.VISIBLE : View.GONE);
        takeLocationText.setVisibility(isDataExists ? View.VISIBLE : View.GONE);
        takeLocationText.setText(isDataExists ? takeWorkInfo.TakeAddress : "");

        isDataExists = !StringUtils.isEmpty(takeWorkInfo.TakeDevice);
        takeDeviceLabel.setVisibility(isDataExists ? View.VISIBLE : View.GONE);
        takeDeviceText.setVisibility(isDataExists ? View.VISIBLE : View.GONE);
        takeDeviceText.setText(isDataExists ? takeWorkInfo.TakeDevice : "");

        // showTags reports whether any tags were shown, and the container is hidden when none
        // were.
        if (tagListView.showTags(takeWorkInfo.Tags)) {
            tagsContainer.setVisibility(View.VISIBLE);
        } else {
            tagsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the grid from nothing on every call. A null result, or null or empty Data, leaves
     * the grid empty, and notifyDataSetChanged runs on every path so the clearing is displayed.
     */
    private void bindAttachments(PagedResult<ThreadAttachmentInfo>  result){
        photoItems.clear();
        if (result!= null && result.Data != null && result.Data.size() > 0) {
            for (ThreadAttachmentInfo item : result.Data) {
                String url = ImageUrlBuilder.buildUrl(item.AttachmentMetaInfo, ImageSizes.Small);
                // Entries whose small-image URL comes out empty are left out of the grid.
                if (!StringUtils.isEmpty(url)) {
                    photoItems.add(PhotoItem.fromUri(null, url));
                }
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the large avatar and gender icon without checks. Title and location rows are hidden
     * when their text is empty.
     */
    private void bindAuthor(ThreadTakeWorkInfo threadInfo) {
        authorContainer.setVisibility(View.VISIBLE);
        AvatarLoader.load(avatarView, threadInfo.UserAvatarLarge);
        if (StringUtils.isEmpty(threadInfo.UserTitle)) {
            userTitleText.setVisibility(View.GONE);
        } else {
            userTitleText.setVisibility(View.VISIBLE);
            userTitleText.setText(threadInfo.UserTitle);
        }
        GenderIconLoader.load(userGenderIcon, threadInfo.UserSex);
        if (StringUtils.isEmpty(threadInfo.UserLocationName)) {
            userLocationText.setVisibility(View.GONE);
        } else {
            userLocationText.setVisibility(View.VISIBLE);
            userLocationText.setText(threadInfo.UserLocationName);
        }

        // The label row is shown only when the user's labels produce a non-empty title.
        String userLabelTitle = UserLabel.getTitle(threadInfo.UserLabels);
        if (StringUtils.isEmpty(userLabelTitle)) {
            userLabelText.setVisibility(View.GONE);
        } else {
            userLabelText.setVisibility(View.VISIBLE);
            userLabelText.setText(userLabelTitle);
        }
    }

    /**
     * Queues the job on the application's job manager and returns at once. This activity receives
     * data only through its event subscribers below, which filter by gallery id.
     */
    private void requestDetail(){
        GalleryGetDetailJob job = new GalleryGetDetailJob(galleryParams.galleryId);
        MyApplication.getInstance().getJobManager().addJobInBackground(job);
    }

    private void requestLikes(){
        ReplyGetLikesJob job = new ReplyGetLikesJob(galleryParams.galleryId, 10, 0);
        MyApplication.getInstance().getJobManager().addJobInBackground(job);
    }

    private void requestPhotos(){
        GalleryGetPhotosJob job = new GalleryGetPhotosJob(galleryParams.galleryId);
        MyApplication.getInstance().getJobManager().addJobInBackground(job);
    }

//================================================================================================
//
// 按钮（顶部菜单）事件
//
//================================================================================================
    private void toggleLike(){
        // Login is checked before the thread, so a signed-out user is sent to login even when the
        // detail has not loaded.
        if (!AuthManager.getInstance().isLoggedIn()) {
            openLogin();
            return;
        }
        if (threadInfo == null) {
            return;
        }

        // The icon is set from the like value the server returns rather than flipped locally, so a
        // second tap shows whatever state the server reports.
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultLike>() {
            @Override
            protected APIResultLike doInBackground(Integer... integers) {
                int galleryId = integers[0];

                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    APIResultLike result = ApiClient.getService().like(authInfo, "gallery", galleryId);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResultLike likeState) {
                // Null covers both an exception and a missing response. Either way the icon stays
                // as it was and only a message is shown.
                if (likeState == null || !likeState.Success) {
                    showMessage(R.string.message_action_failed);
                } else {
                    // Any non-zero LikeValue counts as liked; for example 1 gives the yellow icon
                    // and 0 the white one.
                    boolean isLiked = likeState.LikeValue != 0;
                    updateLikeIcon(isLiked);
                }
            }
        }, new Integer[]{threadInfo.ThreadID});
    }

    private void deleteGallery() {
        if (!AuthManager.getInstance().isLoggedIn()) {
            openLogin();
            return;
        }

        // The progress shown here is hidden first thing in onPostExecute, so it is cleared on both
        // success and failure.
        showProgress(R.string.message_delete_in_progress);

        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultBool>() {
            @Override
            protected APIResultBool doInBackground(Integer... integers) {
                int galleryId = integers[0];
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                APIResultBool result = null;
                try {
                    result = ApiClient.getService().delete(authInfo, galleryId);
                } catch (Exception ignored) {
                }
                return result;
            }

            @Override
            protected void onPostExecute(APIResultBool result) {
                hideProgress();
                // Deletion counts as done only when the result is non-null, Success is true and
                // BoolValue is true. A swallowed exception gives null and takes the failure path.
                if (result == null || !result.Success || !result.BoolValue) {
                    showMessage(R.string.message_action_failed);
                    return;
                }
                showMessage(R.string.message_delete_finished);
                // The screen is closed, and the deletion event is posted, only after a successful
                // delete.
                postDeletedAndFinish();
            }
        }, new Integer[]{galleryParams.galleryId});
    }

//================================================================================================
//
// 跳转对话框及相关 View 事件
//
//================================================================================================
//菜单对话框
    private void confirmRemove() {
        // Deletion starts only from the positive button. The empty negative listener just lets the
        // dialog close.
        AlertDialog.Builder build = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        build.setTitle(R.string.dialog_remove_gallery);
        build.setMessage(R.string.dialog_remove_gallery_content);
        build.setPositiveButton(getString(R.string.button_confirm_remove),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteGallery();
                    }
                });
        build.setNegativeButton(getString(R.string.button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        AlertDialog ad = build.create();
        ad.show();
    }

//================================================================================================
//
// 跳转页面
//
//================================================================================================
    private void setupPhotoGrid(){
        // Must run before any AttachmentsLoadedEvent is handled, because bindAttachments uses both
        // photoItems and photoAdapter. onCreate calls it before registering with the bus.
        photoItems = new ArrayList<>();
        // Passing this activity as the listener sends grid taps to onPhotoClick and
        // onPhotoLongClick.
        photoAdapter = new PhotoAdapter(DetailActivity.this, 0, photoItems, this);
        photoAdapter.setItemLayout(R.layout.item_photo_gallery_item_medium);
        photoGrid.setAdapter(photoAdapter);
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // removed and it comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Does nothing until the thread has loaded, because the author's id and title come from
     * threadInfo.
     */
    private void openAuthorProfile(){
        if (threadInfo != null){
            Intent intent = new Intent(this, UserActivity.class);
            TopicsArgs appParams = new TopicsArgs();
            appParams.userId = threadInfo.UserID;
            appParams.userTitle = threadInfo.UserTitle;
            appParams.addToIntent(intent);
            startActivity(intent);
        }
    }
    /**
     * Needs only the gallery id from the intent, so it works even before the detail loads.
     */
    private void openLikeUsers() {
        Intent intent = new Intent(this, LikeUsersActivity.class);
        LikeUsersParams appParams = new LikeUsersParams();
        appParams.galleryId = galleryParams.galleryId;
        appParams.addToIntent(intent);
        startActivity(intent);
    }
    /**
     * The editor receives the gallery id as its thread id.
     */
    private void openEditor(){
        ThreadIdArgs appParams = new ThreadIdArgs();
        appParams.threadId = galleryParams.galleryId;

        Intent intent = new Intent(this, EditActivity.class);
        appParams.addToIntent(intent);
        startActivity(intent);
    }
    /**
     * Starts UploadPhotosActivity with this screen's galleryParams added to the intent.
     */
    private void openUploadPhotos(){
        GalleryParams appParams = new GalleryParams();
        appParams.galleryId = galleryParams.galleryId;

        Intent intent = new Intent(this, UploadPhotosActivity.class);
        galleryParams.addToIntent(intent);
        startActivity(intent);
    }

//================================================================================================
//
// Activity 基本事件
//
//================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        // The gallery id is read before anything else because every request and every event filter
        // depends on it.
        galleryParams = GalleryParams.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_gallery_detail);

        //content
        loadingIndicator = findViewById(R.id.loading_indicator);

        headerContainer = findViewById(R.id.gallery_header_container);
        topicView = findViewById(R.id.topic_view);
        topicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTopic();
            }
        });
        topicTitleText = findViewById(R.id.topic_title_text);
        titleText = findViewById(R.id.gallery_title);
        createdTimeText = findViewById(R.id.created_time);
        yuepaiText = findViewById(R.id.is_yuepai);
        messageText = findViewById(R.id.gallery_message);

        takeTimeLabel = findViewById(R.id.take_time_label);
        takeTimeText = findViewById(R.id.take_time_text);
        takeLocationLabel = findViewById(R.id.take_location_label);
        takeLocationText = findViewById(R.id.take_location_text);
        takeDeviceLabel = findViewById(R.id.take_device_label);
        takeDeviceText =findViewById(R.id.take_device_text);
        tagsContainer = findViewById(R.id.tags_container);
        // This activity handles tag clicks, which open the tag detail screen in onTagClick.
        tagListView = TagListView.create(this, tagsContainer);
        tagListView.setOnTagClickListener(this);

        authorContainer = findViewById(R.id.gallery_author_container);
        ViewGroup userInfoContainer = findViewById(R.id.user_info_container);
        userInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAuthorProfile();
            }
        });
        avatarView = findViewById(R.id.user_avatar);
        userTitleText = findViewById(R.id.user_title);
        userGenderIcon = findViewById(R.id.user_gender);
        userLabelText = findViewById(R.id.user_label);
        userLocationText = findViewById(R.id.user_location_name);
        photoGrid = findViewById(R.id.photo_gallery);
        setupPhotoGrid();

        replyListController = ReplyListController.create(this, (ViewGroup) findViewById(R.id.content_container));
        // The reply controller's "more likes" action opens the full list of users who liked this
        // gallery.
        replyListController.setOnMoreLikesListener(new ReplyListController.OnMoreLikesListener() {
            @Override
            public void onMoreLikes() {
                openLikeUsers();
            }
        });

        // Registration comes before the three requests, so this subscriber is already listening
        // before any result event is posted.
        EventBus.getDefault().register(this);
        requestDetail();
        requestPhotos();
        requestLikes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false before the thread loads shows no menu. The detail handler calls
        // invalidateOptionsMenu, so this runs again once threadInfo is set.
        if (threadInfo == null) {
            return false;
        }

        int userId = AuthManager.getInstance().getUserId();
        boolean isAdmin = threadInfo.UserID == userId;
        // The owner's menu and the regular menu contain different items, so each lookup below is
        // null-checked and wires only the items that exist.
        int menuId = isAdmin ? R.menu.menu_gallery_detail_admin : R.menu.menu_gallery_detail;
        getMenuInflater().inflate(menuId, menu);

        MenuItem uploadMenuItem = menu.findItem(R.id.action_upload_photos);
        if (uploadMenuItem != null) {
            // The upload item uses a custom action view, so the click is handled on its inner
            // button instead of through a menu item listener.
            Button uploadButton = (Button)MenuItemCompat.getActionView(uploadMenuItem).findViewById(R.id.save_button);
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUploadPhotos();
                }
            });
        }
        MenuItem editItem = menu.findItem(R.id.action_edit_gallery);
        if (editItem != null) {
            editItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    openEditor();
                    return true;
                }
            });
        }
        MenuItem removeItem = menu.findItem(R.id.action_remove_gallery);
        if (removeItem != null) {
            removeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    confirmRemove();
                    return true;
                }
            });
        }
        // A new item is stored on each rebuild, which is why the like state is fetched again at
        // the end of this method.
        likeMenuItem = menu.findItem(R.id.action_like);
        if (likeMenuItem != null){
            likeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    toggleLike();
                    return true;
                }
            });
        }
        MenuItem shareItem = menu.findItem(R.id.action_share);
        if (shareItem != null){
            shareItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    shareThread();
                    return true;
                }
            });
        }
        
        MenuItem reportItem = menu.findItem(R.id.action_report);
        if (reportItem != null) {
            reportItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    reportGallery();
                    return true;
                }
            });
        }
        MenuItem viewUserItem = menu.findItem(R.id.action_view_author);
        if (viewUserItem != null) {
            viewUserItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    openAuthorProfile();
                    return true;
                }
            });
        }
        MenuItem gohomeItem = menu.findItem(R.id.action_gohome);
        if (gohomeItem != null) {
            gohomeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    goHome();
                    return true;
                }
            });
        }
        // Asks the server for the current like state so that the newly inflated like icon matches
        // it.
        refreshLikeState();
        return true;
    }

    @Override
    public void onDestroy () {
        // Unregisters here to match the registration in onCreate, so events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

//================================================================================================
//
// 其他接口
//
//================================================================================================
    private void refreshLikeState(){
        // Signed-out users get no like-state request, so the icon stays as the menu inflated it.
        if (!AuthManager.getInstance().isLoggedIn()) {
            return;
        }
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultBool>() {
            @Override
            protected APIResultBool doInBackground(Integer... integers) {
                int galleryId = integers[0];
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                APIResultBool result = null;
                try {
                    // Unlike toggleLike, this call ignores failures: an exception or an
                    // unsuccessful result leaves the icon unchanged with no message.
                    result = ApiClient.getService().getLikeState(authInfo, "gallery", galleryId);
                } catch (Exception ignored) {
                }
                return result;
            }

            @Override
            protected void onPostExecute(APIResultBool result) {
                if (result != null && result.Success) {
                    boolean isLiked = result.BoolValue;
                    updateLikeIcon(isLiked);
                }
            }
        }, new Integer[]{galleryParams.galleryId});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryLoadedEvent event){
        // The bus delivers every loaded gallery to every subscriber, so events for other ids are
        // ignored.
        if (event.galleryId != galleryParams.galleryId) {
            return;
        }
        // A null thread for this gallery closes the screen instead of leaving it empty.
        if (event.thread == null) {
            finish();
            return;
        }
        hideLoadingIndicator();

        threadInfo = event.thread;

        bindHeader(threadInfo);
        bindTakeInfo(threadInfo);
        bindAuthor(threadInfo);
        // Rebuilds the options menu, now that threadInfo is set, so the owner or regular items
        // appear.
        invalidateOptionsMenu();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AttachmentsLoadedEvent event){
        if (event.galleryId != galleryParams.galleryId) {
            return;
        }
        PagedResult<ThreadAttachmentInfo> result = event.result;
        // A null result is ignored, so the grid keeps whatever it showed before.
        if (result == null ) {
            return;
        }
        attachments = result;

        bindAttachments(attachments);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikesLoadedEvent event) {
        if (event.galleryId != galleryParams.galleryId) {
            return;
        }
        // A null likes page is ignored, and the likes already shown stay.
        PagedResult<ThreadReplyInfoSimple> result = event.result;
        if (result == null) {
            return;
        }
        replyListController.setLikes(result);
    }

    @Override
    public void onPhotoClick(int position, PhotoItem item) {
        openImageBrowser(position);
    }
    /**
     * Long presses on a photo do nothing here.
     */
    @Override
    public void onPhotoLongClick(int position, PhotoItem item) {
    }

    @Override
    public void onTagClick(int position, String tag) {
        TagDetailArgs args = new TagDetailArgs();
        args.tagName = tag;

        // Uses the fully qualified name because this class has the same simple name as the tag
        // detail screen.
        Intent intent = new Intent(this, com.ralveren.shs.tag.DetailActivity.class);
        args.addToIntent(intent);

        startActivity(intent);
    }
}
