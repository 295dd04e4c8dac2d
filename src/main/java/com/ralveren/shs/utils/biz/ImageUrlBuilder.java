package com.ralveren.shs.utils.biz;

import com.ralveren.shs.data.DataConfig;
import com.ralveren.shsdata.models.AttachmentMetaInfo;
import com.ralveren.shsdata.models.ThreadInfoWithAttachment;

import java.util.ArrayList;
import java.util.List;

import base.common.util.StringUtils;

/**
 * Turns the image keys of AttachmentMetaInfo into URLs of the server's stored images
 * ({server}images/{key}). A thread's first image is its cover.
 */
public class ImageUrlBuilder {

    /**
     * The URL of the image in that size; the full size when that one is missing, "" when there is
     * no image.
     */
    public static String buildUrl(AttachmentMetaInfo image, ImageSizes size) {
        if (image == null) {
            return "";
        }
        String key = keyOf(image, size);
        if (StringUtils.isEmpty(key)) {
            key = image.F;
        }
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        return key.startsWith("http") ? key : DataConfig.getServerUrl() + "images/" + key;
    }

    /**
     * The URL of the thread's cover, its first image; "" when it has none.
     */
    public static String buildImageUrl(ThreadInfoWithAttachment thread, ImageSizes size) {
        List<String> urls = getImageUrls(thread, size, 1);
        return urls.isEmpty() ? "" : urls.get(0);
    }

    /**
     * The URLs of the thread's first max images.
     */
    public static List<String> getImageUrls(ThreadInfoWithAttachment thread, ImageSizes size, int max) {
        List<String> urls = new ArrayList<>();
        if (thread == null || thread.AttachmentMetaInfo == null || thread.AttachmentMetaInfo.Items == null) {
            return urls;
        }
        for (AttachmentMetaInfo image : thread.AttachmentMetaInfo.Items) {
            if (urls.size() >= max) {
                break;
            }
            String url = buildUrl(image, size);
            if (!StringUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    private static String keyOf(AttachmentMetaInfo image, ImageSizes size) {
        switch (size) {
            case Tiny:
                return image.T;
            case Small:
                return image.S;
            case Medium:
                return image.M;
            case HD:
                return image.HD;
            case FixedHeight180:
                return image.FH180;
            default:
                return image.F;
        }
    }
}
