/*
 * Plain holder for an ID, an images JSON string and the removed image IDs.
 */
package com.ralveren.shsdata.models;

public class APIUploadPhotos {
    public int ID;
    public String ImagesJson;
    public String RemovedImageIDs;
}
