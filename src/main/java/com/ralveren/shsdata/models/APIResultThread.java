/*
 * APIResult that adds one integer ThreadID, which is 0 when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultThread extends APIResult {
    public int ThreadID;
}
