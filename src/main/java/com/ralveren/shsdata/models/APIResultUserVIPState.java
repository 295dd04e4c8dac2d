/*
 * APIResult that adds one UserVIPState under State.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultUserVIPState extends APIResult {
    public UserVIPState State;
}
