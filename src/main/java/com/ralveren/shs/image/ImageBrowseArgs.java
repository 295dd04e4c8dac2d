package com.ralveren.shs.image;

import android.content.Intent;

import com.ralveren.shs.common.adapter.PhotoItem;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import base.common.util.StringUtils;

/**
 * The images an image browser pages through, where it starts, whether it offers its actions (not
 * readOnly), and the gallery thread they belong to for the owner's browser.
 */
public class ImageBrowseArgs implements Serializable {
    private static final String EXTRA_ARGS = "image_browse_args";

    public int threadId;
    public int startIndex;
    public boolean readOnly;
    private final ArrayList<ImageBrowseItem> images = new ArrayList<>();

    /**
     * A gallery's photos, leaving out those without a small image, as its photo grid does.
     */
    public static ImageBrowseArgs create(PagedResult<ThreadAttachmentInfo> attachments, boolean readOnly, int startIndex) {
        ImageBrowseArgs args = new ImageBrowseArgs();
        args.readOnly = readOnly;
        args.startIndex = startIndex;
        for (ThreadAttachmentInfo attachment : attachments.Data) {
            String smallUrl = ImageUrlBuilder.buildUrl(attachment.AttachmentMetaInfo, ImageSizes.Small);
            if (StringUtils.isEmpty(smallUrl)) {
                continue;
            }
            ImageBrowseItem item = new ImageBrowseItem();
            item.placeholderUrl = smallUrl;
            item.imageUrl = ImageUrlBuilder.buildUrl(attachment.AttachmentMetaInfo, ImageSizes.HD);
            item.fullImageUrl = ImageUrlBuilder.buildUrl(attachment.AttachmentMetaInfo, ImageSizes.Full);
            item.title = attachment.Title;
            item.photoId = attachment.AttachmentID;
            args.images.add(item);
        }
        return args;
    }

    /**
     * Photos of a grid: each shown from its uri, else its path, which is also its uploadId.
     */
    public static ImageBrowseArgs create(List<PhotoItem> photos, int startIndex, boolean readOnly) {
        ImageBrowseArgs args = new ImageBrowseArgs();
        args.readOnly = readOnly;
        args.startIndex = startIndex;
        for (PhotoItem photo : photos) {
            ImageBrowseItem item = new ImageBrowseItem();
            item.imageUrl = photo.uri != null ? photo.uri.toString() : photo.path;
            item.photoId = photo.id;
            item.uploadId = photo.path;
            args.images.add(item);
        }
        return args;
    }

    /**
     * One image by its URL, read only.
     */
    public static ImageBrowseArgs fromUrl(String url) {
        ImageBrowseArgs args = new ImageBrowseArgs();
        args.readOnly = true;
        ImageBrowseItem item = new ImageBrowseItem();
        item.imageUrl = url;
        args.images.add(item);
        return args;
    }

    public static ImageBrowseArgs fromIntent(Intent intent) {
        return (ImageBrowseArgs) intent.getSerializableExtra(EXTRA_ARGS);
    }

    public void addToIntent(Intent intent) {
        intent.putExtra(EXTRA_ARGS, this);
    }

    /**
     * The list itself, which the browser changes when it removes an image.
     */
    public List<ImageBrowseItem> getImages() {
        return images;
    }
}
