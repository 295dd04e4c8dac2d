/*
 * Hosts the thread list in a ListFragment and answers the share menu with a link to the whole list
 * rather than to one thread. WeChat and Moments shares need no thread and always go ahead. The QQ,
 * Qzone, QQ friends and Weibo shares first take the current thread from the fragment tagged
 * "ListFragment", only to build a preview image URL, and do nothing if none is available. Picked
 * locations are rebroadcast on the default EventBus as a LocationEvent.
 */
package com.ralveren.shs.pai;

import android.os.Bundle;

import com.ralveren.shs.R;
import com.ralveren.shs.ShareActivity;
import com.ralveren.shs.ShareListener;
import com.ralveren.shs.data.ThreadUrls;
import com.ralveren.shs.tools.share.ShareService;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.yuepai.LocationEvent;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.shsdata.models.ThreadPaiInfo;

import org.greenrobot.eventbus.EventBus;

public class ListActivity extends ShareActivity implements ShareListener {

    @Override
    protected void onLocationPicked(int requestCode, LocationInfo info){
        // requestCode is ignored, so every location pick delivered to this activity becomes the
        // same kind of event for subscribers.
        EventBus.getDefault().post(new LocationEvent(info));
    }

    @Override
    protected void shareToWeChat() {
        // No thread lookup here: the share carries only the list URL and a fixed caption, so it
        // works even before the list has loaded.
        closeShareMenu();
        ShareService.shareToWeChat(this,
                ThreadUrls.getListUrl(),
                "分享示例应用");
    }

    @Override
    protected void shareToWeChatMoments() {
        closeShareMenu();
        ShareService.shareToWeChatMoments(this,
                ThreadUrls.getListUrl(),
                "分享示例应用");
    }

    @Override
    protected void shareToQq() {
        // The thread is used only for its image; the title comes from the list activity's string
        // resource, not from the thread.
        final ThreadPaiInfo photoInfo = getCurrentThreadInfo();
        if (photoInfo==null){
            return;
        }
        closeShareMenu();
        String imageUrl = ImageUrlBuilder.buildImageUrl(photoInfo, ImageSizes.Tiny);
        ShareService.shareToQq(this,
                ThreadUrls.getListUrl(),
                ColorUtils.getString(this, R.string.activity_pai_list),
                "",
                imageUrl);
    }

    @Override
    protected void shareToQzone() {
        final ThreadPaiInfo photoInfo = getCurrentThreadInfo();
        if (photoInfo==null){
            return;
        }
        closeShareMenu();
        String imageUrl = ImageUrlBuilder.buildImageUrl(photoInfo, ImageSizes.Tiny);
        ShareService.shareToQzone(this,
                ThreadUrls.getListUrl(),
                ColorUtils.getString(this, R.string.activity_pai_list),
                "",
                imageUrl);
    }

    @Override
    protected void shareToQqFriends() {
        final ThreadPaiInfo photoInfo = getCurrentThreadInfo();
        if (photoInfo==null){
            return;
        }
        closeShareMenu();
        String imageUrl = ImageUrlBuilder.buildImageUrl(photoInfo, ImageSizes.Tiny);
        ShareService.shareToQqFriends(this,
                ThreadUrls.getListUrl(),
                ColorUtils.getString(this, R.string.activity_pai_list),
                "",
                imageUrl);
    }

    @Override
    protected void shareToWeibo() {
        final ThreadPaiInfo photoInfo = getCurrentThreadInfo();
        if (photoInfo==null){
            return;
        }
        closeShareMenu();
        String imageUrl = ImageUrlBuilder.buildImageUrl(photoInfo, ImageSizes.HD);
        // Unlike the detail page, the text uses a fixed label instead of a thread message, with
        // the list URL appended directly after it.
        String weiboText = "#自拍了解一下# 自拍广场" + ThreadUrls.getListUrl() + "\r\n\r\n#示例应用# #摄影约拍# @示例应用官方";
        ShareService.shareToWeibo(this, weiboText, imageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pai_list);

        initShareMenu();

        // Added only on first creation; after recreation the fragment manager restores the tagged
        // fragment.
        if (savedInstanceState == null) {
            ListFragment fragment = new ListFragment();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "ListFragment")
                    .commit();
        }
    }

    protected ThreadPaiInfo getCurrentThreadInfo(){
        // The tag must match the one used in onCreate; null means the fragment is absent and the
        // share methods then return early.
        ListFragment fragment = (ListFragment)getSupportFragmentManager().findFragmentByTag("ListFragment");
        if (fragment!=null){
            return fragment.getThreadInfo();
        }
        return null;
    }

}
