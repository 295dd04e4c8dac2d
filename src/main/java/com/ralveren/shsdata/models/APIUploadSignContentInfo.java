/*
 * Plain holder with one Content string and no behavior.
 */
package com.ralveren.shsdata.models;

public class APIUploadSignContentInfo {
    public String Content;
}
