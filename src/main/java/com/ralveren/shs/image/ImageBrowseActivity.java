/*
 * Shows a list of images, passed in through the intent, as swipeable full-screen pages. Each page
 * is an ImagePageFragment that loads a display image, an optional placeholder and, on request, a
 * full-size image through ImageLoader. The activity keeps the action bar counter, the photo title,
 * the share payload and the swipe-back gesture in step with the current page through showPage and
 * updateGestureForPage. It also handles saving, sharing and full-size viewing, removes the current
 * image, and applies title changes received over EventBus.
 */
package com.ralveren.shs.image;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.ImageLoader;
import com.ralveren.shs.R;
import com.ralveren.shs.ShareActivity;
import com.ralveren.shs.common.actions.ShareAction;
import com.ralveren.shs.common.actions.ShareActionEvent;
import com.ralveren.shs.common.event.PhotoTitleChangedEvent;
import com.ralveren.shs.common.share.ShareHelper;
import com.ralveren.shs.shared.view.TextViewHelper;
import com.ralveren.shs.utils.FileUtils;
import com.ralveren.shs.utils.ImageSaver;

import base.common.util.StringUtils;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageBrowseActivity extends ShareActivity {

    /**
     * Pager adapter over the activity's own imageList. Item ids are offset by lastBumpId, and
     * getItemPosition always answers POSITION_NONE. As a result, after a removal the pager drops
     * every page and recreates it under a new fragment tag, rather than reusing a fragment that
     * showed a different image.
     */
    public static class ImagePagerAdapter extends FragmentPagerAdapter{
        private long lastBumpId = 0;
        private List<ImageBrowseItem> images;

        public ImagePagerAdapter(@NonNull FragmentManager fm, List<ImageBrowseItem> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            // This is the same list removeCurrentImage shrinks, so the count reflects a removal
            // once notifyDataSetChanged runs.
            return images.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page "+position;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            ImageBrowseItem image = images.get(i);
            // Only the page index and the three URLs go to the fragment; the title stays in the
            // activity's list.
            return ImagePageFragment.newInstance(i, image.placeholderUrl, image.imageUrl, image.fullImageUrl);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds each fragment tag from this id, so adding lastBumpId
            // lets the same position map to a new fragment after a removal.
            return this.lastBumpId+position;
        }

        public void bumpItemIds(int itemCount){
            // Called after a removal, when getCount is already the new size. For example, with
            // lastBumpId 0 and three images, removing one gives 0 + 2 + 1 = 3, so the remaining
            // pages get ids 3 and 4, which cannot collide with the old ids 0 to 2.
            this.lastBumpId += getCount() + itemCount;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    private List<ImageBrowseItem> imageList;
    private ImagePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ShareHelper shareHelper;
    private TextView titleView;
    private ImageBrowseArgs browseArgs;
    /**
     * Final, and updated field by field in showPage rather than replaced, so anything holding a
     * reference to it sees the values for the current page.
     */
    private final ShareHelper.SharePayload sharePayload = new ShareHelper.SharePayload("", "", "", "");

    // Allow to force non fullscreen action bar when needed.
    private void forceNotFullscreen(){
        // closeBrowser runs this just before finish, so the window leaves fullscreen as the screen
        // closes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    private void saveBitmap(Bitmap bitmap, String imageUrl){
        // The file name is derived from the image URL and passed through FileUtils.sanitize before
        // ImageSaver writes the bitmap.
        String fileName = FileUtils.extractName(imageUrl);
        fileName = FileUtils.sanitize(fileName);

        String outputFilePath = ImageSaver.saveImage(getBaseContext(), bitmap, fileName);
        // The saved confirmation appears only when ImageSaver returns a non-empty path; otherwise
        // nothing is shown.
        if(!StringUtils.isEmpty(outputFilePath)){
            this.showMessage("已保存到本地相册");
        }
    }

    private void setTitleText(String title){
        TextViewHelper.setTextWithVisibility(titleView, title, true);
    }

    private void showPage(int page){
        String title = "";
        // The counter appears only when there is more than one image; page index 1 of 5 gives "2 /
        // 5", and a single image leaves the title empty.
        if(imageList.size() > 1){
            title = String.format("%s / %s", page+1, imageList.size());
        }
        getSupportActionBar().setTitle(title);
        setTitleText(imageList.get(page).title);
        ImageBrowseItem image = imageList.get(page);
        // Both share URL fields take the full-size URL when present, else the display URL; an
        // image without a title is shared under the app name.
        sharePayload.url = sharePayload.imageUrl = StringUtils.isEmpty(image.fullImageUrl) ? image.imageUrl : image.fullImageUrl;
        sharePayload.title = StringUtils.isEmpty(image.title) ? getString(R.string.app_name) : image.title;
    }

    /**
     * What the share panel shares: the image on screen, which showPage keeps current.
     */
    protected ShareHelper.SharePayload getSharePayload() {
        return sharePayload;
    }

    private void updateGestureForPage(int index){
        // Swipe-back is on only while the first image is showing, and off on every later page.
        if(index == 0){
            getSwipeBackLayout().setEnableGesture(true);
        }
        else{
            getSwipeBackLayout().setEnableGesture(false);
        }
    }

    @Override
    protected void onSaveRequested(){
        this.downloadCurrentImage();
    }

    @Override
    public int getThemeResId() {
        // API 24 (N) and later get the fullscreen theme; older versions get the plain theme.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return R.style.Theme_Shehuishe_Fullscreen;
        }
        else{
            return R.style.Theme_Shehuishe;
        }
    }

    public void onDownloadRequested() {
        this.finishDownload();
    }

    public void closeBrowser(){
        this.forceNotFullscreen();
        this.finish();
    }

    protected int getImageCount() {
        return imageList.size();
    }

    /**
     * One page of the browser. Arguments from newInstance supply the display, placeholder and
     * full-size URLs. onCreateView shows a progress bar and starts loading the display URL, and
     * loadFullImage can later replace that image with the full-size one in the same view. A single
     * tap on the image closes the whole browser.
     */
    public static class ImagePageFragment extends BaseFragment {
        private String imageUrl;
        private String placeholderUrl;
        private String fullImageUrl;
        private ImageViewTouch splashImageView;
        private ImageViewTouch imageView;
        private ProgressBar progressBar;

        /**
         * Static, so one value is shared by every page; the splash view is looked up, shown and
         * hidden only when it is true.
         */
        private static boolean usePlaceholder;

        private RequestListener<Drawable> imageLoadListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure in its usual way; the progress bar
                // is not touched here.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Once the display image is ready, this hides the placeholder when placeholders
                // are in use and always hides the progress bar. Returning false lets Glide go on
                // to set the drawable on the view.
                if(usePlaceholder) {
                    splashImageView.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                return false;
            }
        };

        private RequestListener<Drawable> fullImageLoadListener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                //Do Nothing
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        };

        public ImagePageFragment() {
        }

        private void closePage(){
            ImageBrowseActivity activity = (ImageBrowseActivity)this.getActivity();
            if(activity != null){
                activity.closeBrowser();
            }
        }

        /**
         * Values go into the argument bundle rather than fields, because the fragment manager
         * restores arguments when it recreates the fragment; onCreate reads the same keys back.
         */
        public static ImagePageFragment newInstance(int page, String placeholderUrl, String imageUrl, String fullImageUrl){
            ImagePageFragment fragment = new ImagePageFragment();
            Bundle args = new Bundle();
            args.putInt("page", page);
            args.putString("placeholderUrl", placeholderUrl);
            args.putString("url", imageUrl);
            args.putString("fullUrl", fullImageUrl);
            fragment.setArguments(args);
            return fragment;
        }

        private void onImageLongPress() {
        }

        private void loadImage(){
            ImageLoader.with(this)
                    .load(this.imageUrl)
                    .listener(imageLoadListener)
                    .into(imageView);
        }

        public void loadFullImage(){
            // Without a full-size URL nothing happens, and the progress bar is not shown either.
            if(StringUtils.isEmpty(this.fullImageUrl)){
                return;
            }

            this.progressBar.setVisibility(View.VISIBLE);
            // Loads into the same imageView as the display image, so the full-size image takes its
            // place once ready, and fullImageLoadListener then hides the progress bar.
            ImageLoader.with(this.getContext())
                    .load(this.fullImageUrl)
                    .listener(fullImageLoadListener)
                    .into(imageView);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            int page = getArguments().getInt("page", 0);
            this.imageUrl = getArguments().getString("url");
            this.placeholderUrl = getArguments().getString("placeholderUrl");
            this.fullImageUrl = getArguments().getString("fullUrl");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_image_browse, container, false);
            this.progressBar = view.findViewById(R.id.progressBar);
            int color = ContextCompat.getColor(progressBar.getContext(), R.color.progressbar_gray_color);
            // Tints the indeterminate spinner gray by multiplying its drawable with the colour.
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

            if(usePlaceholder) {
                this.splashImageView = view.findViewById(R.id.splash_image_view);
                splashImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                splashImageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
                    @Override
                    public void onSingleTapConfirmed() {
                        closePage();
                    }
                });
            }

            this.imageView = view.findViewById(R.id.image_view);
            // The main image fits to width, while the placeholder view fits to screen.
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_WIDTH);
            imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    closePage();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onImageLongPress();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            if(usePlaceholder) {
                // Prepare splash view
                if (!StringUtils.isEmpty(placeholderUrl)) {
                    splashImageView.setVisibility(View.VISIBLE);
                    ImageLoader.with(this).load(this.placeholderUrl).into(splashImageView);
                } else {
                    splashImageView.setVisibility(View.GONE);
                }
            }
            this.progressBar.setVisibility(View.VISIBLE);
            loadImage();
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);

        // The intent arguments supply the image list, startIndex and the readOnly flag used by the
        // options menu.
        browseArgs = ImageBrowseArgs.fromIntent(this.getIntent());
        imageList = browseArgs.getImages();

        this.setupToolbar(false, null);

        this.viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageList);
        this.viewPager.setAdapter(pagerAdapter);
        // The start page is set before the change listener is added, so the listener does not fire
        // for it; the showPage call at the end of onCreate covers that page instead.
        this.viewPager.setCurrentItem(browseArgs.startIndex);
        // Keeps up to 50 pages on each side of the current one alive, so in lists of up to 101
        // images no page fragment is destroyed while swiping.
        this.viewPager.setOffscreenPageLimit(50);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                showPage(i);
                updateGestureForPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // titleView has to be found before the showPage call below, which writes the photo title
        // into it.
        titleView = findViewById(R.id.photo_title);

        shareHelper = ShareHelper.create(this, getSharePayload());

        EventBus.getDefault().register(this);
        // Applies the title, share payload and gesture rule for the starting page, which the page
        // change listener did not see.
        showPage(viewPager.getCurrentItem());
        updateGestureForPage(viewPager.getCurrentItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(!this.browseArgs.readOnly) {
            // In read-only mode the menu stays empty. Otherwise share and view-full-photo are
            // wired and download is hidden, with each null check covering a menu resource that
            // lacks that item.
            getMenuInflater().inflate(R.menu.menu_image_browse, menu);

            MenuItem menuAction = menu.findItem(R.id.action_share);
            if (menuAction != null) {
                menuAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        shareCurrentImage();
                        return true;
                    }
                });
            }

            menuAction = menu.findItem(R.id.action_download);
            if (menuAction != null) {
                menuAction.setVisible(false);
            }

            menuAction = menu.findItem(R.id.action_view_full_photo);
            if (menuAction != null) {
                menuAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        viewFullPhoto();
                        return true;
                    }
                });
            }
        }

        return true;
    }

    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareActionEvent event) {
        ShareAction action = event.action;
        if(action != null) {
            // Only the download action is handled; events with no action or another name are
            // ignored.
            if (action.name.equals("action_download")) {
                onDownloadRequested();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PhotoTitleChangedEvent event) {
        // Only the image now on screen is compared, so a title change for any other photo is not
        // stored.
        ImageBrowseItem item = getCurrentImage();
        if(item.photoId == event.photoId){
            // Writing into the list item means showPage shows the new title again when the user
            // returns to this page.
            item.title = event.title;
            this.setTitleText(item.title);
        }
    }

    protected ImagePageFragment getCurrentPageFragment(){
        // Going through getItemId keeps the looked-up tag in step with lastBumpId after removals.
        int pageIndex = this.viewPager.getCurrentItem();
        // Looks the page up by a FragmentPagerAdapter fragment tag (pager id and item id). Returns
        // null when no fragment has that tag or it is not an ImagePageFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131231473:" + pagerAdapter.getItemId(pageIndex));
        if(fragment != null && fragment instanceof ImagePageFragment){
            return (ImagePageFragment)fragment;
        }
        return null;
    }

    protected ImageBrowseItem getCurrentImage(){
        int pageIndex = this.viewPager.getCurrentItem();
        return this.imageList.get(pageIndex);
    }

    protected ImageBrowseArgs getBrowseArgs(){
        return this.browseArgs;
    }

    protected void viewFullPhoto(){
        ImagePageFragment fragment = getCurrentPageFragment();
        // If no fragment is found for the current page, nothing is loaded.
        if(fragment != null){
            fragment.loadFullImage();
        }
    }

    protected ImageBrowseItem removeCurrentImage(){
        int currentIndex = this.viewPager.getCurrentItem();
        ImageBrowseItem image = imageList.get(currentIndex);
        imageList.remove(currentIndex);
        // Ids are bumped before notifyDataSetChanged so the rebuilt pages get fresh fragment tags
        // instead of matching the old ones.
        this.pagerAdapter.bumpItemIds(1);
        this.pagerAdapter.notifyDataSetChanged();

        //Show another title.
        if(imageList.size() > 0){
            // When the last image was removed, the one before it is shown; with five images and
            // index 4 removed, the size becomes 4 and page 3 is shown. If the list becomes empty,
            // showPage is skipped.
            showPage(currentIndex >= imageList.size() ? currentIndex - 1 : currentIndex);
        }
        return image;
    }

    protected void downloadCurrentImage(){
        ImageBrowseItem imageBrowseItem = getCurrentImage();
        // Downloads the full-size URL when present, else the display URL, which is the same choice
        // showPage makes for sharing.
        String downloadUrl = StringUtils.isEmpty(imageBrowseItem.fullImageUrl) ? imageBrowseItem.imageUrl : imageBrowseItem.fullImageUrl;
        // Loads a Bitmap with DiskCacheStrategy.ALL, so an image already fetched can come from
        // Glide's cache. On success the bitmap and URL go to saveBitmap; on failure a message is
        // shown.
        ImageLoader.with(this)
                .asBitmap()
                .load(downloadUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(){

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        ImageBrowseActivity.this.showMessage("下载失败");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ImageBrowseActivity.this.saveBitmap(resource, downloadUrl);
                    }
                });
    }
    protected void shareCurrentImage(){
        // Uses the ShareHelper built in onCreate around sharePayload, which showPage keeps set to
        // the current image.
        this.shareHelper.share();
    }
}
