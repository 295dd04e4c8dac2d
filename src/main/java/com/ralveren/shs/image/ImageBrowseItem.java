package com.ralveren.shs.image;

import java.io.Serializable;

/**
 * One image of the browser: its URLs in three sizes, its title and, for a gallery photo, its id;
 * for a picked image not yet uploaded, uploadId is its file path.
 */
public class ImageBrowseItem implements Serializable {
    public String placeholderUrl;
    public String imageUrl;
    public String fullImageUrl;
    public String title;
    public int photoId;
    public String uploadId;
}
