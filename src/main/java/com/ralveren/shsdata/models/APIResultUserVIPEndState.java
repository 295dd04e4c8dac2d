/*
 * APIResult that adds one UserVIPEndState under State.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultUserVIPEndState extends APIResult {
    public UserVIPEndState State;
}
