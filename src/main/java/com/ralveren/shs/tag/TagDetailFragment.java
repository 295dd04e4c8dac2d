/*
 * Lists every tag the API returns and opens a tag's page on tap. onCreateView builds a TagListView
 * over tags_container, registers the fragment as its click listener and starts refresh, which
 * fetches the list off the main thread and hands it to setTags on the main thread.
 */
package com.ralveren.shs.tag;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.common.params.TagDetailArgs;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.shared.view.TagListView;

import java.util.List;

import base.common.util.AsyncTaskRunner;

/**
 * All tags; a tap opens the tag's page.
 */
public class TagDetailFragment extends BaseFragment implements TagListView.OnTagClickListener {

    private TagListView tagView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag_list, container, false);
        tagView = TagListView.create(getActivity(), (ViewGroup) view.findViewById(R.id.tags_container));
        tagView.setOnTagClickListener(this);
        refresh();
        return view;
    }

    @Override
    public void refresh() {
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... voids) {
                try {
                    return ApiClient.getInstance().getTagList();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed fetch gives null, which setTags shows as no tags, so an error
                    // empties the list rather than keeping the previous one.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<String> tags) {
                tagView.setTags(tags);
            }
        });
    }

    @Override
    public void onTagClick(int position, String tag) {
        // Only the tag's name is passed on; DetailActivity reads it back from the intent through
        // TagDetailArgs, and the position is not needed.
        TagDetailArgs args = new TagDetailArgs();
        args.tagName = tag;
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        args.addToIntent(intent);
        startActivity(intent);
    }
}
