/*
 * Shares the gallery that a subclass loads, to each target ShareActivity offers. shareThread opens
 * the panel, and each target's handler calls takeGalleryToShare, which closes the panel only when
 * getThreadInfo returns a gallery. The handler then passes ShareService the thread's page URL from
 * ThreadUrls and its title, and for QQ, Qzone, Weibo and other apps also its message and a cover
 * URL from ImageUrlBuilder.
 */
package com.ralveren.shs.gallery;

import com.ralveren.shs.ShareActivity;
import com.ralveren.shs.data.ThreadUrls;
import com.ralveren.shs.tools.share.ShareService;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

/**
 * Base of the screens that show one gallery; shares it with its link, title, message and cover.
 * A share target does nothing and leaves the panel open until the gallery has loaded.
 */
public abstract class GalleryBaseActivity extends ShareActivity {

    /**
     * The gallery shown, or null until it has loaded.
     */
    protected abstract ThreadTakeWorkInfo getThreadInfo();

    protected void shareThread() {
        showShareMenu();
    }

    /**
     * The gallery to share, with the share panel closed; null, with the panel open, before it loads.
     */
    private ThreadTakeWorkInfo takeGalleryToShare() {
        // Read once, so the null check and the caller's share see the same value.
        ThreadTakeWorkInfo gallery = getThreadInfo();
        // Before the gallery loads, the panel stays open and the tap is dropped, so the user can
        // tap again once it arrives.
        if (gallery != null) {
            closeShareMenu();
        }
        return gallery;
    }

    @Override
    protected void shareToWeChat() {
        ThreadTakeWorkInfo gallery = takeGalleryToShare();
        if (gallery != null) {
            // WeChat is given only the link and the title, with no message or cover.
            ShareService.shareToWeChat(this, ThreadUrls.getThreadUrl(gallery.ThreadID), gallery.Title);
        }
    }

    @Override
    protected void shareToWeChatMoments() {
        ThreadTakeWorkInfo gallery = takeGalleryToShare();
        if (gallery != null) {
            // Moments gets the URL with the timeline marker from getShareThreadUrl; every other
            // target gets the plain thread URL.
            ShareService.shareToWeChatMoments(this, ThreadUrls.getShareThreadUrl(gallery.ThreadID), gallery.Title);
        }
    }

    @Override
    protected void shareToQq() {
        ThreadTakeWorkInfo gallery = takeGalleryToShare();
        if (gallery != null) {
            ShareService.shareToQq(this, ThreadUrls.getThreadUrl(gallery.ThreadID), gallery.Title, gallery.Message,
                    ImageUrlBuilder.buildImageUrl(gallery, ImageSizes.Tiny));
        }
    }

    @Override
    protected void shareToQqFriends() {
        ThreadTakeWorkInfo gallery = takeGalleryToShare();
        if (gallery != null) {
            ShareService.shareToQqFriends(this, ThreadUrls.getThreadUrl(gallery.ThreadID), gallery.Title, gallery.Message,
                    ImageUrlBuilder.buildImageUrl(gallery, ImageSizes.Tiny));
        }
    }

    @Override
    protected void shareToQzone() {
        ThreadTakeWorkInfo gallery = takeGalleryToShare();
        if (gallery != null) {
            ShareService.shareToQzone(this, ThreadUrls.getThreadUrl(gallery.ThreadID), gallery.Title, gallery.Message,
                    ImageUrlBuilder.buildImageUrl(gallery, ImageSizes.Tiny));
        }
    }

    @Override
    protected void shareToWeibo() {
        ThreadTakeWorkInfo gallery = takeGalleryToShare();
        if (gallery != null) {
            // Weibo gets an HD cover, while the QQ, Qzone and other-app shares get a Tiny one.
            ShareService.shareToWeibo(this, ThreadUrls.getThreadUrl(gallery.ThreadID), gallery.Title, gallery.Message,
                    ImageUrlBuilder.buildImageUrl(gallery, ImageSizes.HD));
        }
    }

    @Override
    protected void onShareOther() {
        ThreadTakeWorkInfo gallery = takeGalleryToShare();
        if (gallery != null) {
            ShareService.shareOther(this, ThreadUrls.getThreadUrl(gallery.ThreadID), gallery.Title, gallery.Message,
                    ImageUrlBuilder.buildImageUrl(gallery, ImageSizes.Tiny));
        }
    }
}
