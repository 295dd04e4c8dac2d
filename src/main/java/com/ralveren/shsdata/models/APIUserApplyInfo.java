/*
 * Plain holder with one Message string and no behavior.
 */
package com.ralveren.shsdata.models;

public class APIUserApplyInfo {
    public String Message;
}
