/*
 * Plain holder for a Pai entry: ID, message, tags, images JSON string and ActivityID.
 */
package com.ralveren.shsdata.models;

public class APIPaiInfo {
    public int ID;
    public String Message;
    public String Tags;
    public String ImagesJson;
    public int ActivityID;
}
