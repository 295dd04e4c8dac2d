/*
 * APIResult that reports an EntityID and whether it is being followed; unknown JSON keys are
 * skipped.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultFollowing extends APIResult {
    public int EntityID;
    public boolean IsFollowing;
}
