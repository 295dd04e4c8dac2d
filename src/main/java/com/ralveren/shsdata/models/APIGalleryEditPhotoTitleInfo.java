/*
 * Plain holder naming a gallery, one photo in it, and that photo's new Title.
 */
package com.ralveren.shsdata.models;

public class APIGalleryEditPhotoTitleInfo {
    public int GalleryID;
    public int PhotoID;
    public String Title;
}
