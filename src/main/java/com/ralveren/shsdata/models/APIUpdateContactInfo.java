/*
 * Plain holder for Wechat and QQ contact strings and an images JSON string.
 */
package com.ralveren.shsdata.models;

public class APIUpdateContactInfo {
    public String Wechat;
    public String QQ;
    public String ImagesJson;
}
