/*
 * Hosts a YuepaiGalleriesFragment and implements the share menu actions, each of which shares the
 * yuepai galleries page URL. The two WeChat targets send only the URL with a fixed caption. The
 * QQ, Qzone, Weibo and other targets first ask the fragment for its share gallery through
 * getFragmentThreadInfo. When none is available they do nothing and leave the menu open; otherwise
 * they use that gallery only to build the preview image URL.
 */
package com.ralveren.shs.gallery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.R;
import com.ralveren.shs.ShareActivity;
import com.ralveren.shs.ShareListener;
import com.ralveren.shs.data.ThreadUrls;
import com.ralveren.shs.tools.share.ShareService;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

public class YuepaiGalleriesActivity extends ShareActivity implements ShareListener {

    @Override
    protected void shareToWeChat() {
        // Closes the menu first. No gallery is needed here, since only the page URL and a caption
        // are sent.
        closeShareMenu();
        ShareService.shareToWeChat(this, ThreadUrls.getYuepaiGalleriesUrl(), "分享光影坊");
    }

    @Override
    protected void shareToWeChatMoments() {
        closeShareMenu();
        ShareService.shareToWeChatMoments(this, ThreadUrls.getYuepaiGalleriesUrl(), "分享光影坊");
    }

    @Override
    protected void shareToQq() {
        ThreadTakeWorkInfo apiGallery = getFragmentThreadInfo();
        // Without a gallery there is no preview image, so the share is skipped and the menu stays
        // open.
        if (apiGallery == null) return;

        closeShareMenu();

        // The Tiny size is used as the thumbnail here; Weibo uses the HD size instead.
        String imageUrl = ImageUrlBuilder.buildImageUrl(apiGallery, ImageSizes.Tiny);
        ShareService.shareToQq(this, ThreadUrls.getYuepaiGalleriesUrl(), ColorUtils.getString(this, R.string.activity_yuepai_galleries), "", imageUrl);
    }

    @Override
    protected void shareToQzone() {
        ThreadTakeWorkInfo apiGallery = getFragmentThreadInfo();
        if (apiGallery == null) return;
        closeShareMenu();

        ShareService.shareToQzone(this, ThreadUrls.getYuepaiGalleriesUrl(), ColorUtils.getString(this, R.string.activity_yuepai_galleries), "", ImageUrlBuilder.buildImageUrl(apiGallery, ImageSizes.Tiny));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuepai_galleries);

        initShareMenu();

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it under the same tag.
        if (savedInstanceState == null) {
            YuepaiGalleriesFragment fragment = new YuepaiGalleriesFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The simple class name is the tag that getFragmentThreadInfo uses to find this
            // fragment.
            transaction.add(R.id.fragment_container, fragment, YuepaiGalleriesFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    protected void onShareOther() {
        ThreadTakeWorkInfo apiGallery = getFragmentThreadInfo();
        if (apiGallery == null) return;
        closeShareMenu();
        ShareService.shareOther(this, ThreadUrls.getYuepaiGalleriesUrl(), ColorUtils.getString(YuepaiGalleriesActivity.this, R.string.activity_yuepai_galleries), "", ImageUrlBuilder.buildImageUrl(apiGallery, ImageSizes.Tiny));
    }

    @Override
    protected void shareToWeibo() {
        ThreadTakeWorkInfo apiGallery = getFragmentThreadInfo();
        if (apiGallery == null) return;
        closeShareMenu();
        String imageUrl = ImageUrlBuilder.buildImageUrl(apiGallery, ImageSizes.HD);
        // Weibo gets a single text block: hashtags, the page URL, a blank line and more tags,
        // together with an HD image.
        ShareService.shareToWeibo(this, "#约拍返片# " + ThreadUrls.getYuepaiGalleriesUrl() + "\r\n\r\n" + "#光影坊# #摄影约拍# @光影坊-约拍平台", imageUrl);
    }

    /**
     * Returns null when no fragment with that tag exists. Otherwise it returns whatever the
     * fragment's getShareGallery gives, which the callers still check for null.
     */
    protected ThreadTakeWorkInfo getFragmentThreadInfo() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(YuepaiGalleriesFragment.class.getSimpleName());
        if (fragment != null) {
            YuepaiGalleriesFragment yuepaiFragment = (YuepaiGalleriesFragment) fragment;
            return yuepaiFragment.getShareGallery();
        }
        return null;
    }
}
