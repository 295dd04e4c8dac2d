package com.ralveren.shs.gallery;

import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.common.GalleryPageFragment;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The galleries that GetYuepaiGalleriesJob lists, page by page by the last gallery's id; pull to
 * refresh starts again from the first page.
 */
public class YuepaiGalleriesFragment extends GalleryPageFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gallery_list;
    }

    /**
     * The gallery whose cover goes with a share of the page: the first one, or null while none
     * has loaded.
     */
    public ThreadTakeWorkInfo getShareGallery() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    protected void load(int startId) {
        MyApplication.getInstance().getJobManager().addJobInBackground(new GetYuepaiGalleriesJob(PAGE_SIZE, startId, "", ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YuepaiGalleriesEvent event) {
        showPage(event.result);
    }
}
