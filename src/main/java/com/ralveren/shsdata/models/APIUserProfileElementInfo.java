/*
 * Plain holder for images JSON, removed image IDs, Title, Message and Tags.
 */
package com.ralveren.shsdata.models;

public class APIUserProfileElementInfo {
    public String ImagesJson;
    public String RemovedImageIDs;

    public String Title;
    public String Message;
    public String Tags;
}
