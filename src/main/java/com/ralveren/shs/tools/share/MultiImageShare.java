/*
 * Drives a several-image share in two steps that run in order: show opens a multi-choice dialog
 * over the image URLs, and its share button calls download, which fetches the chosen images on a
 * background thread and reports the outcome to the listener on the main thread. The checked array
 * is the state the two steps share.
 */
package com.ralveren.shs.tools.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.common.io.ByteStreams;
import com.ralveren.shs.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import base.common.util.AsyncTaskRunner;

/**
 * Lets the user choose which of a post's images go to a several-image share, and downloads them to
 * temporary files. Two or more files go to onImagesSelected (the caller deletes them); with fewer,
 * onSharePrepared asks for the one-image share; leaving the choice calls onShareDismissed.
 */
public class MultiImageShare {

    public interface OnImagesSelectedListener {
        void onImagesSelected(List<String> imagePaths);

        void onSharePrepared();

        void onShareDismissed();
    }

    private final Activity activity;
    private final List<String> imageUrls;
    /**
     * One flag per image URL, in list order, all true at first so every image starts chosen; the
     * dialog writes each toggle back here, so a later show on the same instance opens with the
     * last choice.
     */
    private final boolean[] checked;
    private OnImagesSelectedListener listener;

    public MultiImageShare(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.checked = new boolean[imageUrls.size()];
        Arrays.fill(checked, true);
    }

    public void setListener(OnImagesSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] titles = new String[imageUrls.size()];
        for (int i = 0; i < titles.length; i++) {
            // Labels are numbered from 1, so the third image gets the label ending in 3.
            titles[i] = "图片 " + (i + 1);
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择要分享的图片")
                .setMultiChoiceItems(titles, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onShareDismissed();
                    }
                })
                .show();
    }

    private void download() {
        final ProgressDialog progress = ProgressDialog.show(activity, null, "准备图片…");
        List<String> selected = new ArrayList<>();
        // Chosen URLs keep their list order, so the files come out in the order the post shows
        // them.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                selected.add(imageUrls.get(i));
            }
        }
        AsyncTaskRunner.execute(new AsyncTask<String, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(String... urls) {
                List<String> paths = new ArrayList<>();
                for (String url : urls) {
                    // Files are named by the count of earlier successful downloads: with three
                    // chosen and the second failing, the first and third land in share0.jpg and
                    // share1.jpg. The same names are used on every share, overwriting the files of
                    // the share before.
                    File file = new File(activity.getCacheDir(), "share" + paths.size() + ".jpg");
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                        ByteStreams.copy(in, out);
                        paths.add(file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return paths;
            }

            @Override
            protected void onPostExecute(List<String> paths) {
                progress.dismiss();
                if (paths.size() > 1) {
                    listener.onImagesSelected(paths);
                } else {
                    // Zero or one file left falls back to the one-image share; a lone file is
                    // deleted here since no caller receives its path. With nothing chosen the loop
                    // runs zero times and the flow ends here too.
                    FileUtils.deleteFiles(paths);
                    listener.onSharePrepared();
                }
            }
        }, selected.toArray(new String[0]));
    }
}
