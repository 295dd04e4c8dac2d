/*
 * Plain mutable holder with one public Message text field and no behavior.
 */
package com.ralveren.shsdata.models;

public class APIAdviceInfo {
    public String Message;
}
