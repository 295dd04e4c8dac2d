/*
 * Standalone result for a page of ThreadWxInfo4ListView items, with a StartID, an OriginalJson
 * text and an Error field instead of ErrorMessage.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultGetHomeItems {
    public boolean Success;
    public String Error;
    public int StartID;
    public String OriginalJson;
    public List<ThreadWxInfo4ListView> Data;
}
