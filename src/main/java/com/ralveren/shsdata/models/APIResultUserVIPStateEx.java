/*
 * APIResult that carries both a UserVIPState and a UserVIPEndState in one response.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultUserVIPStateEx extends APIResult {
    public UserVIPState State;
    public UserVIPEndState EndState;
}
