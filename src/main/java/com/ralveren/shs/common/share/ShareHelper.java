package com.ralveren.shs.common.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.ralveren.shs.R;
import com.ralveren.shs.common.actions.ShareAction;
import com.ralveren.shs.common.actions.ShareActionEvent;
import com.ralveren.shs.tools.share.ShareService;

import org.greenrobot.eventbus.EventBus;

/**
 * The share panel: one row per share target. The chosen target goes to the listener (ShareActivity
 * for its screens), which shows only the targets that it handles, or, with no listener, the payload
 * goes to that target as it is; a helper made by create() also offers to save the image (a
 * ShareActionEvent "action_download", which image/ImageBrowseActivity handles).
 */
public class ShareHelper implements View.OnClickListener {

    public interface OnShareTargetListener {
        /**
         * targetId is the id of the panel's row: R.id.share_wechat, share_wechat_moments,
         * share_qq, share_qq_friends, share_qzone, share_weibo, share_weibo_multi or share_other.
         */
        void onShareTarget(int targetId);

        /**
         * Whether the panel shows the target of that row id.
         */
        boolean handlesShareTarget(int targetId);
    }

    /**
     * What a screen shares: a page's link and title, a description and an image URL. Read when a
     * target is chosen.
     */
    public static class SharePayload {
        public String url;
        public String title;
        public String description;
        public String imageUrl;

        public SharePayload(String url, String title, String description, String imageUrl) {
            this.url = url;
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }
    }

    private final Activity activity;
    private final OnShareTargetListener listener;
    private SharePayload payload;
    private boolean download;
    private AlertDialog dialog;

    public ShareHelper(Activity activity, OnShareTargetListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static ShareHelper create(Activity activity, SharePayload payload) {
        ShareHelper helper = new ShareHelper(activity, null);
        helper.payload = payload;
        helper.download = true;
        return helper;
    }

    /**
     * Shows the panel. It stays open until a target closes it or the user leaves it.
     */
    public void share() {
        if (dialog == null) {
            ViewGroup panel = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.share_panel, null);
            for (int i = 0; i < panel.getChildCount(); i++) {
                View row = panel.getChildAt(i);
                row.setOnClickListener(this);
                if (listener != null && !listener.handlesShareTarget(row.getId())) {
                    row.setVisibility(View.GONE);
                }
            }
            panel.findViewById(R.id.share_download).setVisibility(download ? View.VISIBLE : View.GONE);
            dialog = new AlertDialog.Builder(activity).setTitle("分享到").setView(panel).create();
        }
        dialog.show();
    }

    /**
     * Shows the panel of a helper with no listener, for this page, title, description and image.
     */
    public void share(String url, String title, String description, String imageUrl) {
        payload = new SharePayload(url, title, description, imageUrl);
        share();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onShareTarget(view.getId());
        } else {
            dismiss();
            sharePayload(view.getId());
        }
    }

    private void sharePayload(int targetId) {
        if (targetId == R.id.share_download) {
            ShareActionEvent event = new ShareActionEvent();
            event.action = new ShareAction();
            event.action.name = "action_download";
            EventBus.getDefault().post(event);
        } else if (targetId == R.id.share_wechat) {
            ShareService.shareToWeChat(activity, payload.url, payload.title);
        } else if (targetId == R.id.share_wechat_moments) {
            ShareService.shareToWeChatMoments(activity, payload.url, payload.title);
        } else if (targetId == R.id.share_qq) {
            ShareService.shareToQq(activity, payload.url, payload.title, payload.description, payload.imageUrl);
        } else if (targetId == R.id.share_qq_friends) {
            ShareService.shareToQqFriends(activity, payload.url, payload.title, payload.description, payload.imageUrl);
        } else if (targetId == R.id.share_qzone) {
            ShareService.shareToQzone(activity, payload.url, payload.title, payload.description, payload.imageUrl);
        } else if (targetId == R.id.share_other) {
            ShareService.shareOther(activity, payload.url, payload.title, payload.description, payload.imageUrl);
        } else {
            ShareService.shareToWeibo(activity, payload.url, payload.title, payload.description, payload.imageUrl);
        }
    }
}
