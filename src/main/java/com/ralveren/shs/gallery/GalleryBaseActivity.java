package com.ralveren.shs.gallery;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

/**
 * Base of the screens that show one gallery.
 */
public abstract class GalleryBaseActivity extends BaseActivity {

    /**
     * The gallery shown, or null until it has loaded.
     */
    protected abstract ThreadTakeWorkInfo getThreadInfo();

}
