/*
 * Plain holder for a title and a value string, set together by the two-argument constructor or
 * left null by the empty one.
 */
package com.ralveren.shsdata;

public class ListItem {

    public ListItem(){

    }

    public ListItem(String title, String value)
    {
        this.Title = title;
        this.Value = value;
    }

    public String Title;
    public String Value;
}
