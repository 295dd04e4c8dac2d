/*
 * Shows one thread's detail in a DetailFragment and shares that thread to Weibo, QQ, Qzone, WeChat
 * and WeChat Moments. Each share action gets the thread from the fragment tagged "DetailFragment"
 * and does nothing if that yields null. Otherwise it closes the share menu and passes the thread
 * URL, a title or text, and an image URL to ShareService. For Weibo multi-image sharing, a
 * MultiImageShare picker produces local image files. Their paths are kept until a Weibo cancel,
 * fail or success callback deletes them, and the list is cleared whenever a single-image share is
 * prepared.
 */
package com.ralveren.shs.yuepai;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.R;
import com.ralveren.shs.ShareActivity;
import com.ralveren.shs.ShareListener;
import com.ralveren.shs.data.ThreadUrls;
import com.ralveren.shs.data.biz.LocationNames;
import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.tools.share.MultiImageShare;
import com.ralveren.shs.tools.share.ShareService;
import com.ralveren.shs.utils.FileUtils;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shsdata.models.ThreadInfo;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.sina.weibo.sdk.WbSdk;

import java.util.List;

import base.common.util.StringUtils;

public class DetailActivity extends ShareActivity implements ShareListener, MultiImageShare.OnImagesSelectedListener {
    private DetailArgs params;
    /**
     * Non-null only between onImagesSelected and the next Weibo result callback or
     * onSharePrepared.
     */
    private List<String> tempImagePaths = null; //临时的图片路径，用于分享之后的删除

    /**
     * Nulls the list after deleting, so a second Weibo callback for the same share deletes
     * nothing.
     */
    private void deleteTempImages() {
        if (this.tempImagePaths != null) {
            FileUtils.deleteFiles(this.tempImagePaths);
            this.tempImagePaths = null;
        }
    }

    private String buildShareText(ThreadWxInfo thread) {
        String title = thread.Title;
        String threadUrl = ThreadUrls.getThreadUrl(thread.ThreadID);
        StringBuilder sb = new StringBuilder();
        String locationTopicName = LocationNames.topicName(thread.LocationName);
        // With no topic name, the hashtag and the @ mention are both left out, but the blank line
        // is still added.
        if (!StringUtils.isEmpty(locationTopicName)) {
            sb.append(String.format("#%s约拍#", locationTopicName));
            String atLocationName = LocationNames.atLocation(locationTopicName);
            if (!StringUtils.isEmpty(atLocationName)) {
                sb.append(" @");
                sb.append(atLocationName);
            }
        }
        sb.append("\r\n\r\n");
        // The label and pay-type part is written only when at least one of the two titles is
        // non-empty. Each is prefixed with "·", and the label is also followed by a space.
        if (!StringUtils.isEmpty(thread.UIUserLabelTitle) ||
                !StringUtils.isEmpty(thread.PayTypeTitle)) {
            sb.append(locationTopicName);
            if (!StringUtils.isEmpty(thread.UIUserLabelTitle)) {
                sb.append("·");
                sb.append(thread.UIUserLabelTitle);
                sb.append(" ");
            }
            if (!StringUtils.isEmpty(thread.PayTypeTitle)) {
                sb.append("·");
                sb.append(thread.PayTypeTitle);
            }
        }
        // The URL follows the label and pay-type part directly, with no line break between them.
        sb.append(threadUrl);
        sb.append("\r\n");
        sb.append(title);
        sb.append("\r\n\r\n");
        sb.append("#摄影约拍# #人像写真# ");
        sb.append("@示例应用-约拍平台");
        return sb.toString();
    }

    @Override
    protected void shareToWeibo()
    {
        ThreadWxInfo detail = getThreadInfo();
        if (detail == null) {
            return;
        }
        closeShareMenu();
        // Weibo link shares use the Tiny image size, while the text-with-image path uses HD.
        String imgUrl = ImageUrlBuilder.buildImageUrl(detail, ImageSizes.Tiny);
        // Location and label are joined without a space, so user U, location L, label T and
        // message M give "U LT M". The message goes into the title, and the text stays empty.
        String title = String.format("%s %s%s %s",
                detail.UserTitle,
                detail.LocationName,
                detail.UIUserLabelTitle,
                detail.Message);
        String text= "";
        ShareService.shareToWeibo(this, ThreadUrls.getThreadUrl(detail.ThreadID), title, text, imgUrl);
    }

    @Override
    protected void shareToWeiboMultiImage()
    {
        ThreadWxInfo detail = getThreadInfo();
        if (detail == null) {
            return;
        }

        closeShareMenu();

        // Asks for at most 9 HD image URLs.
        List<String> imageUrls = ImageUrlBuilder.getImageUrls(detail, ImageSizes.HD, 9);
        // The picker is used only when there are at least two images and the installed Weibo SDK
        // supports multi-image shares. Otherwise a single HD image is posted with the full text.
        if(imageUrls.size() > 1 && WbSdk.supportMultiImage(this)) {
            showMultiImageShare(imageUrls);
        } else {
            shareTextWithImage();
        }
    }

    @Override
    protected void shareToQq()
    {
        ThreadWxInfo detail = getThreadInfo();
        if (detail == null) {
            return;
        }

        closeShareMenu();

        String imgUrl = ImageUrlBuilder.buildImageUrl(detail, ImageSizes.Tiny);
        // Unlike the Weibo and Qzone shares, QQ gets the message as separate text rather than
        // inside the title.
        String title = String.format("%s %s%s",
                detail.UserTitle,
                detail.LocationName,
                detail.UIUserLabelTitle);
        String text= detail.Message;
        ShareService.shareToQq(this, ThreadUrls.getThreadUrl(detail.ThreadID), title, text, imgUrl);
    }

    @Override
    protected void shareToWeChat()
    {
        ThreadInfo detail = getThreadInfo();
        if (detail == null) {
            return;
        }
        closeShareMenu();
        // WeChat shares send only the thread URL and a fixed caption, with no image or thread
        // title.
        ShareService.shareToWeChat(this, ThreadUrls.getThreadUrl(detail.ThreadID),"分享示例应用");
    }

    @Override
    protected void shareToWeChatMoments()
    {
        ThreadInfo detail = getThreadInfo();
        if (detail == null) {
            return;
        }
        closeShareMenu();
        ShareService.shareToWeChatMoments(this, ThreadUrls.getThreadUrl(detail.ThreadID),"分享示例应用");
    }

    @Override
    protected void shareToQzone()
    {
        ThreadWxInfo detail = getThreadInfo();
        if (detail == null) {
            return;
        }

        closeShareMenu();
        String imgUrl = ImageUrlBuilder.buildImageUrl(detail, ImageSizes.Tiny);
        String title = String.format("%s %s%s %s",
                detail.UserTitle,
                detail.LocationName,
                detail.UIUserLabelTitle,
                detail.Message);
        String text= "";
        ShareService.shareToQzone(this, ThreadUrls.getThreadUrl(detail.ThreadID), title, text, imgUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuepai_detail);
        // The thread id from these intent arguments is what the fragment loads.
        this.params = DetailArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_yuepai_detail);
        initShareMenu();

        // After recreation, the fragment manager restores the existing fragment under the same
        // tag, so adding it again would create a second fragment.
        if(savedInstanceState == null) {
            DetailFragment fragment = DetailFragment.newInstance(params.threadId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // This tag must match the lookup in getThreadInfo, or every share action finds no
            // thread and returns.
            transaction.add(R.id.fragment_container, fragment, "DetailFragment");
            transaction.commit();
        }
    }

    protected ThreadWxInfo getThreadInfo()
    {
        ThreadWxInfo threadInfo = null;

        // Returns null when the fragment has not been added; otherwise it returns whatever the
        // fragment currently holds.
        DetailFragment fragment = (DetailFragment)getSupportFragmentManager().findFragmentByTag("DetailFragment");
        if (fragment != null) {
            threadInfo = fragment.getThreadWxInfo();
        }
        return threadInfo;
    }

    @Override
    public void onSharePrepared()
    {
        hideProgress();

        // A single-image share creates no temporary files, so clearing the list keeps the
        // following Weibo callbacks from deleting paths left over from an earlier selection.
        tempImagePaths = null; //不重复删除

        shareTextWithImage();
    }

    @Override
    public void onShareDismissed()
    {
        cancelShare();
    }

    @Override
    public void onWbShareCancel() {
        super.onWbShareCancel();
        deleteTempImages();
    }

    @Override
    public void onWbShareFail() {
        super.onWbShareFail();
        deleteTempImages();
    }

    @Override
    public void onWbShareSuccess() {
        super.onWbShareSuccess();
        deleteTempImages();
    }

    private void shareTextWithImage() {
        ThreadWxInfo detail = getThreadInfo();
        if (detail == null) {
            return;
        }

        // Posts one HD image together with the text built by buildShareText, rather than a link
        // card.
        String imgUrl = ImageUrlBuilder.buildImageUrl(detail, ImageSizes.HD);
        String text = buildShareText(detail);
        ShareService.shareToWeibo(this, text, imgUrl);
    }

    private void showMultiImageShare(List<String> imageUrls) {
        MultiImageShare multiImageShare = new MultiImageShare(this, imageUrls);
        multiImageShare.setListener(this);
        multiImageShare.show();
    }

    //点击多图选择生成分享图之后
    @Override
    public void onImagesSelected(List<String> imagePaths) {
        hideProgress();
        // The paths are stored before the thread check so that the Weibo result callbacks can
        // delete these files after the multi-image share.
        tempImagePaths = imagePaths; //临时图片列表

        ThreadWxInfo detail = getThreadInfo();
        if (detail == null) {
            return;
        }

        String text = buildShareText(detail);
        shareToWeiboWithImages(text, imagePaths);
    }
}
