/*
 * Plain mutable holder for gallery fields, including a JSON string of images, a string of removed
 * image IDs, a TopicID and an IsYuepai flag.
 */
package com.ralveren.shsdata.models;

public class APIGalleryInfo {
    public int ID;
    public String Title;
    public String Description;
    public String Device;
    public String Address;
    public String Tags;
    public String TimeComment;
    public String ImagesJson;
    public String RemovedImageIDs;
    public int TopicID;
    public boolean IsYuepai;
}
