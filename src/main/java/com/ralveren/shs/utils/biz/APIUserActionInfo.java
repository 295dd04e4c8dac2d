/*
 * Data holder for a user action: a title plus old and new data strings.
 */
package com.ralveren.shs.utils.biz;

public class APIUserActionInfo {
    public String Title;
    public String OldData;
    public String NewData;
}
