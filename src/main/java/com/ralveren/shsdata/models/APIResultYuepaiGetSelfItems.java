/*
 * Standalone result for a page of ThreadWxInfo4UserView items, with a StartID and Success and
 * Error fields.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultYuepaiGetSelfItems {
    public boolean Success;
    public String Error;
    public int StartID;
    public List<ThreadWxInfo4UserView> Data;
}
