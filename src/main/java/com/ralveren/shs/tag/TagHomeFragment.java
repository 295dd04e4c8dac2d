/*
 * Shows a tag's gallery count, yuepai count and rank in one text view. onCreateView finds the text
 * view and calls refresh, which runs getTagStat off the main thread with the tag name from the
 * arguments passed as the task's parameter, then formats the result on the main thread.
 */
package com.ralveren.shs.tag;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.TagStatInfo;

import base.common.util.AsyncTaskRunner;

/**
 * A tag's home page: how many galleries and yuepais carry the tag, and its rank.
 */
public class TagHomeFragment extends BaseFragment {

    private TextView statText;

    public static TagHomeFragment newInstance(String tagName) {
        Bundle args = new Bundle();
        args.putString("tagName", tagName);
        TagHomeFragment fragment = new TagHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag_home, container, false);
        statText = view.findViewById(R.id.tag_stat_text);
        refresh();
        return view;
    }

    @Override
    public void refresh() {
        AsyncTaskRunner.execute(new AsyncTask<String, Void, TagStatInfo>() {
            @Override
            protected TagStatInfo doInBackground(String... tagNames) {
                try {
                    // tagNames holds the single value given to execute below, the tag name that
                    // newInstance stored.
                    return ApiClient.getInstance().getTagStat(tagNames[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(TagStatInfo stat) {
                // Any exception in the fetch arrives here as null and shows the failure message in
                // place of the stats.
                if (stat == null) {
                    statText.setText(R.string.message_action_failed);
                } else {
                    // tag_stat_format takes the three values in this order: gallery count, yuepai
                    // count, rank.
                    statText.setText(statText.getContext().getString(R.string.tag_stat_format, stat.GalleryCount, stat.YuepaiCount, stat.Rank));
                }
            }
        }, getArguments().getString("tagName"));
    }
}
