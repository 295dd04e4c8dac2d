/*
 * Builds a list dialog whose rows are the titles of ACTIONS, in ACTIONS order. It posts a
 * PublishEvent for the chosen row on the default EventBus, where subscribers act on the choice.
 */
package com.ralveren.shs.common.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralveren.shs.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks what to publish into a topic, a gallery or a yuepai, and posts the choice as a
 * PublishEvent.
 */
public class TopicPublishDialog {

    /**
     * The dialog's row order follows this array, and the tapped row's index selects the action.
     */
    private static final PublishAction[] ACTIONS = {
            new PublishAction("publish_gallery", R.string.publish_gallery),
            new PublishAction("publish_yuepai", R.string.publish_yuepai)};

    public static void show(Activity activity, String title) {
        String[] items = new String[ACTIONS.length];
        for (int i = 0; i < ACTIONS.length; i++) {
            // Titles are resolved at each show from the activity's current resources.
            items[i] = activity.getString(ACTIONS[i].titleRes);
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index; for example, 1 posts the publish_yuepai
                        // action. Nothing is posted if the dialog closes without a choice.
                        EventBus.getDefault().post(new PublishEvent(ACTIONS[which]));
                    }
                })
                .show();
    }
}
