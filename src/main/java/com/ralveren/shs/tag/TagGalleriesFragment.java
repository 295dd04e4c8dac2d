/*
 * Pages through the galleries that carry one tag: load queues a QueryGalleriesJob, and its result
 * comes back as a GalleryListEvent on the main thread, where showPage displays it. A LocationEvent
 * replaces the region code and refreshes.
 */
package com.ralveren.shs.tag;

import android.os.Bundle;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.common.GalleryPageFragment;
import com.ralveren.shs.gallery.GalleryListEvent;
import com.ralveren.shs.gallery.QueryGalleriesJob;
import com.ralveren.shs.yuepai.LocationEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The galleries that carry a tag, in the region the page picked (all regions until then).
 */
public class TagGalleriesFragment extends GalleryPageFragment {

    private String location = "";

    public static TagGalleriesFragment newInstance(String tagName) {
        Bundle args = new Bundle();
        args.putString("tagName", tagName);
        TagGalleriesFragment fragment = new TagGalleriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void load(int startId) {
        // The tag name comes from the arguments newInstance set, and location is read at each
        // call, so later pages use whatever region was last received.
        MyApplication.getInstance().getJobManager().addJobInBackground(
                new QueryGalleriesJob(PAGE_SIZE, startId, location, getArguments().getString("tagName")));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryListEvent event) {
        showPage(event.result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        // location is set before refresh so that the reload's load calls already carry the new
        // code.
        location = event.getCode();
        refresh();
    }
}
