/*
 * Plain holder for a report: a Type, the ID as text, and a Message.
 */
package com.ralveren.shsdata.models;

public class APIReportInfo {
    public String Type;
    public String ID;
    public String Message;
}
