/*
 * Loads one pai post by id when the view is created and fills the view once the post arrives. The
 * thread id comes from the arguments that newInstance sets and is passed to an AsyncTask. Its
 * result is stored for getThreadInfo and bound into the layout on the main thread, and yuepai's
 * DetailFragment.showPhotos lays out the photos. A failed load leaves the view unfilled and
 * getThreadInfo null.
 */
package com.ralveren.shs.pai;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.ThreadPaiInfo;

import base.common.util.AsyncTaskRunner;

/**
 * One pai post: author, text, region and photos.
 */
public class DetailFragment extends Fragment {
    private static final String ARG_THREAD_ID = "threadId";

    private ThreadPaiInfo threadInfo;

    public static DetailFragment newInstance(int threadId) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        // onCreateView reads the id back from these arguments.
        args.putInt(ARG_THREAD_ID, threadId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until the post has loaded.
     */
    public ThreadPaiInfo getThreadInfo() {
        return threadInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pai_detail, container, false);
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, ThreadPaiInfo>() {
            @Override
            protected ThreadPaiInfo doInBackground(Integer... ids) {
                try {
                    // Any exception becomes null, which onPostExecute ignores.
                    return ApiClient.getInstance().getPaiInfo(ids[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ThreadPaiInfo thread) {
                // getView() is null once the view has been destroyed, so a post that arrives late
                // is dropped rather than bound to a view that no longer exists.
                if (thread != null && getView() != null) {
                    threadInfo = thread;
                    bind(getView(), thread);
                }
            }
        }, getArguments().getInt(ARG_THREAD_ID));
        return view;
    }

    private void bind(View view, ThreadPaiInfo thread) {
        Glide.with(this).load(thread.UserAvatarLarge).into((ImageView) view.findViewById(R.id.user_avatar));
        ((TextView) view.findViewById(R.id.user_title)).setText(thread.UserTitle);
        ((TextView) view.findViewById(R.id.thread_message)).setText(thread.Message);
        ((TextView) view.findViewById(R.id.thread_location)).setText(thread.LocationName + "  " + thread.CreatedTimeText);
        com.ralveren.shs.yuepai.DetailFragment.showPhotos((LinearLayout) view.findViewById(R.id.thread_photos), thread);
    }
}
