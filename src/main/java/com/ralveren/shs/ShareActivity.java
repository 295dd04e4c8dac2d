package com.ralveren.shs;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;

import com.ralveren.shs.common.share.ShareHelper;
import com.ralveren.shs.tools.share.ShareService;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.List;

/**
 * Base of the screens that share what they show. initShareMenu() adds the share item to the
 * action bar; it opens the share panel, and each target of the panel calls its hook, which a
 * screen overrides; the panel shows only the targets whose hook the screen overrides. A hook
 * that cannot share yet returns and leaves the panel open; one that shares calls closeShareMenu()
 * first. Weibo answers through the WbShareCallback methods.
 */
public class ShareActivity extends BaseActivity implements ShareListener, WbShareCallback, ShareHelper.OnShareTargetListener {
    private ShareHelper shareMenu;

    protected void initShareMenu() {
        shareMenu = new ShareHelper(this, this);
        invalidateOptionsMenu();
    }

    protected void showShareMenu() {
        if (shareMenu == null) {
            shareMenu = new ShareHelper(this, this);
        }
        shareMenu.share();
    }

    protected void closeShareMenu() {
        if (shareMenu != null) {
            shareMenu.dismiss();
        }
    }

    protected void cancelShare() {
        hideProgress();
        closeShareMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shareMenu != null) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            showShareMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShareTarget(int targetId) {
        if (targetId == R.id.share_wechat) {
            shareToWeChat();
        } else if (targetId == R.id.share_wechat_moments) {
            shareToWeChatMoments();
        } else if (targetId == R.id.share_qq) {
            shareToQq();
        } else if (targetId == R.id.share_qq_friends) {
            shareToQqFriends();
        } else if (targetId == R.id.share_qzone) {
            shareToQzone();
        } else if (targetId == R.id.share_weibo) {
            shareToWeibo();
        } else if (targetId == R.id.share_weibo_multi) {
            shareToWeiboMultiImage();
        } else if (targetId == R.id.share_other) {
            onShareOther();
        }
    }

    /**
     * Whether this screen, or a base of it below ShareActivity, overrides the target's hook.
     */
    @Override
    public boolean handlesShareTarget(int targetId) {
        int[] targets = {R.id.share_wechat, R.id.share_wechat_moments, R.id.share_qq, R.id.share_qq_friends,
                R.id.share_qzone, R.id.share_weibo, R.id.share_weibo_multi, R.id.share_other};
        String[] hooks = {"shareToWeChat", "shareToWeChatMoments", "shareToQq", "shareToQqFriends",
                "shareToQzone", "shareToWeibo", "shareToWeiboMultiImage", "onShareOther"};
        for (int i = 0; i < targets.length; i++) {
            if (targets[i] != targetId) {
                continue;
            }
            for (Class<?> type = getClass(); type != ShareActivity.class; type = type.getSuperclass()) {
                try {
                    type.getDeclaredMethod(hooks[i]);
                    return true;
                } catch (NoSuchMethodException e) {
                    // Not declared here; the base may.
                }
            }
        }
        return false;
    }

    protected void shareToWeChat() {
    }

    protected void shareToWeChatMoments() {
    }

    protected void shareToQq() {
    }

    protected void shareToQqFriends() {
    }

    protected void shareToQzone() {
    }

    protected void shareToWeibo() {
    }

    protected void shareToWeiboMultiImage() {
    }

    protected void onShareOther() {
    }

    protected void shareToWeiboWithImages(String text, List<String> imagePaths) {
        ShareService.shareToWeiboWithImages(this, text, imagePaths);
    }

    @Override
    public void onImageLoaded(String image, Bitmap bitmap) {
    }

    @Override
    public void onDataReady(String type, String title, String description, Bitmap bitmap, int shareType) {
    }

    @Override
    public void onWbShareSuccess() {
        showMessage("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        showMessage("分享已取消");
    }

    @Override
    public void onWbShareFail() {
        showMessage("分享失败");
    }
}
