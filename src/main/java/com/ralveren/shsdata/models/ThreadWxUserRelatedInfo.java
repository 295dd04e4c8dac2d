/*
 * Pairs a ThreadID and UserID with two follow flags and nested DetailData and RequestData objects,
 * null when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadWxUserRelatedInfo {

    public int ThreadID;

    public int UserID;

    public boolean IsFollowingAuthor;

    public boolean IsFollowingWx;

    public ThreadWxInfo DetailData;

    public ThreadWxRequestInfo RequestData;

}
