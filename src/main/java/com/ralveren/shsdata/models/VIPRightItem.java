/*
 * Title and comment pair for one VIP right, read from JSON.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VIPRightItem {
    public String Title;
    public String Comment;
}
