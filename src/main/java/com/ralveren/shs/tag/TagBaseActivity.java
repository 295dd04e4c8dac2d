package com.ralveren.shs.tag;

import com.ralveren.shs.R;
import com.ralveren.shs.ShareActivity;
import com.ralveren.shs.common.share.ShareHelper;
import com.ralveren.shs.data.ThreadUrls;

/**
 * Base of the screens that show one tag: sharing the tag.
 */
public abstract class TagBaseActivity extends ShareActivity {

    protected abstract String getTagName();

    /**
     * Shares the tag's page under the tag's name.
     */
    protected void shareTag() {
        String title = getString(R.string.tag_name_format, getTagName());
        new ShareHelper(this, null).share(ThreadUrls.getTagUrl(getTagName()), title, title, null);
    }
}
