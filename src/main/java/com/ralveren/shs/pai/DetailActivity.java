/*
 * Shows one thread in a DetailFragment and turns the share menu's callbacks into ShareService
 * calls. onCreate reads the thread id from the launching intent and adds the fragment under the
 * tag "DetailFragment". Each share method later finds that fragment by the same tag to get the
 * thread it shows. When getCurrentThreadInfo returns null, a share call returns without closing
 * the menu. Otherwise it closes the menu, then sends a thread link with text and, for the QQ,
 * Qzone and Weibo targets, an image URL.
 */
package com.ralveren.shs.pai;

import android.os.Bundle;

import com.ralveren.shs.R;
import com.ralveren.shs.ShareActivity;
import com.ralveren.shs.ShareListener;
import com.ralveren.shs.data.ThreadUrls;
import com.ralveren.shs.tools.share.ShareService;
import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shsdata.models.ThreadInfo;
import com.ralveren.shsdata.models.ThreadPaiInfo;

public class DetailActivity extends ShareActivity implements ShareListener {
    /**
     * Parsed from the launching intent in onCreate; only its threadId is used here, as the
     * fragment's argument.
     */
    private DetailArgs args;

    @Override
    protected void shareToWeChat() {
        final ThreadInfo photoInfo = getCurrentThreadInfo();
        // Returning before closeShareMenu leaves the menu open when the fragment is missing or has
        // no thread to share.
        if (photoInfo==null){
            return;
        }
        closeShareMenu();
        ShareService.shareToWeChat(this,
                ThreadUrls.getThreadUrl(photoInfo.ThreadID),
                "分享示例应用");
    }

    @Override
    protected void shareToWeChatMoments() {
        final ThreadInfo photoInfo = getCurrentThreadInfo();
        if (photoInfo==null){
            return;
        }
        closeShareMenu();
        // Moments is the only target here that uses getShareThreadUrl; the others use
        // getThreadUrl.
        ShareService.shareToWeChatMoments(this,
                ThreadUrls.getShareThreadUrl(photoInfo.ThreadID),
                "分享示例应用");
    }

    @Override
    protected void shareToQq() {
        final ThreadInfo photoInfo = getCurrentThreadInfo();
        if (photoInfo==null){
            return;
        }
        closeShareMenu();
        // QQ-style targets get a Tiny preview image, while Weibo below uses HD.
        String imageUrl = ImageUrlBuilder.buildImageUrl(photoInfo, ImageSizes.Tiny);
        // The title joins user title, location and message with single spaces, e.g. "title place
        // message", and the summary is left empty.
        ShareService.shareToQq(this,
                ThreadUrls.getThreadUrl(photoInfo.ThreadID),
                String.format("%s %s %s", photoInfo.UserTitle, photoInfo.LocationName, photoInfo.Message),
                "",
                imageUrl);
    }

    @Override
    protected void shareToQzone() {
        final ThreadInfo photoInfo = getCurrentThreadInfo();
        if (photoInfo==null){
            return;
        }
        closeShareMenu();
        String imageUrl = ImageUrlBuilder.buildImageUrl(photoInfo, ImageSizes.Tiny);
        // Qzone splits the text differently: the title is only user title and location, and the
        // message goes into the summary argument.
        ShareService.shareToQzone(this,
                ThreadUrls.getThreadUrl(photoInfo.ThreadID),
                String.format("%s %s", photoInfo.UserTitle, photoInfo.LocationName),
                photoInfo.Message,
                imageUrl);
    }

    @Override
    protected void shareToQqFriends() {
        final ThreadInfo photoInfo = getCurrentThreadInfo();
        if (photoInfo==null){
            return;
        }
        closeShareMenu();
        String imageUrl = ImageUrlBuilder.buildImageUrl(photoInfo, ImageSizes.Tiny);
        ShareService.shareToQqFriends(this,
                ThreadUrls.getThreadUrl(photoInfo.ThreadID),
                String.format("%s %s %s", photoInfo.UserTitle, photoInfo.LocationName, photoInfo.Message),
                "",
                imageUrl);
    }

    @Override
    protected void shareToWeibo() {
        final ThreadInfo photoInfo = getCurrentThreadInfo();
        if (photoInfo==null){
            return;
        }
        closeShareMenu();
        String imageUrl = ImageUrlBuilder.buildImageUrl(photoInfo, ImageSizes.HD);
        String weiboUrl = ThreadUrls.getThreadUrl(photoInfo.ThreadID);
        // The link is appended straight after the message with no separator, e.g. message "hi" and
        // link U give a first line ending "hiU", then a blank line and the fixed tags.
        String weiboText = "#自拍了解一下# " + photoInfo.Message + weiboUrl + "\r\n\r\n#示例应用# #摄影约拍# @示例应用官方";
        ShareService.shareToWeibo(this, weiboText, imageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pai_detail);

        // Must run before the fragment is created, since args.threadId is passed to
        // DetailFragment.newInstance.
        args = DetailArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_pai_detail);
        initShareMenu();
        // Only on first creation: after a configuration change the fragment manager restores the
        // tagged fragment, and adding another would put a second one in the container.
        if (savedInstanceState == null) {
            DetailFragment fragment = DetailFragment.newInstance(args.threadId);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "DetailFragment")
                    .commit();
        }
    }

    protected ThreadPaiInfo getCurrentThreadInfo(){
        // The tag must match the one used in onCreate; null is returned while no such fragment
        // exists. ThreadPaiInfo is assignable to the ThreadInfo locals in the share methods.
        DetailFragment fragment = (DetailFragment)getSupportFragmentManager().findFragmentByTag("DetailFragment");
        if (fragment!=null){
            return fragment.getThreadInfo();
        }
        return null;
    }

}
