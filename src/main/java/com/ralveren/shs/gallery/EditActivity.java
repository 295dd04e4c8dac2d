/*
 * Lets the owner edit an existing gallery post by reusing the publish screen. onCreate reads the
 * thread ID from the launching intent and loads the post on a background task. When the post
 * arrives, showThread checks that its author is the signed-in user, fills the inherited form
 * fields and keeps the post. After a successful save, onPublished posts a GalleryUpdatedEvent
 * carrying the post's ID on the event bus and closes the screen.
 */
package com.ralveren.shs.gallery;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ThreadIdArgs;
import com.ralveren.shs.common.event.GalleryUpdatedEvent;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.api.ShsApiService;
import com.ralveren.shsdata.models.APIResultThread;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import base.common.util.AsyncTaskRunner;

public class EditActivity extends PublishActivity {
    // 辅助操作
    // 获取东西后，显示到界面上

    //数据

    private ThreadIdArgs args;
    /**
     * Set only by showThread once the load succeeds; onPublished reads its ThreadID, so it relies
     * on that load having finished.
     */
    private ThreadTakeWorkInfo thread;

    // 载入thread
    // 显示到界面上
    // 显示在界面之前，判断用户是否合适

    // 显示Thread PublishActivity
    private void showThread(ThreadTakeWorkInfo info) {
        // A post by another user closes the screen before anything is filled, so the form is only
        // filled for the signed-in user's own posts.
        if (info.UserID != AuthManager.getInstance().getUserId()) {
            finish();
        } else {
            thread = info;
            // The inherited threadId comes from the loaded post rather than from the intent
            // arguments.
            threadId = info.ThreadID;
            titleEdit.setText(info.Title);
            messageEdit.setText(info.Message);
            addressEdit.setText(info.TakeAddress);
            timeEdit.setText(info.TakeTimeComment);
            deviceEdit.setText(info.TakeDevice);
            // IsYuepai is held as an integer flag; only the value 1 turns the switch on.
            yuepaiSwitch.setChecked(info.IsYuepai == 1);
            tagSelector.setTags(info.Tags, true);
        }
    }

    private void loadThread() {
        this.showProgress(R.string.message_loading);
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, ThreadTakeWorkInfo>() {
            @Override
            protected ThreadTakeWorkInfo doInBackground(Integer... params) {
                int threadId = params[0];
                ShsApiService service = ApiClient.getService();
                try {
                    ThreadTakeWorkInfo info = service.getThread(threadId);
                    return info;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(ThreadTakeWorkInfo result) {
                hideProgress();
                // A null result means the request threw. The user is told, and the screen closes
                // because there is nothing to edit.
                if (result != null) {
                    showThread(result);
                } else {
                    showMessage(R.string.message_load_failed);
                    finish();
                }
            }
        }, args.threadId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = ThreadIdArgs.fromIntent(getIntent());
        loadThread();
    }

    @Override
    protected boolean shouldFinishOnStart() {
        return false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.activity_gallery_edit;
    }

    @Override
    protected void onPublished(APIResultThread apiResultThread) {
        GalleryUpdatedEvent event = new GalleryUpdatedEvent();
        event.galleryId = thread.ThreadID;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected int getSaveButtonTextRes() {
        return R.string.button_save;
    }
}
