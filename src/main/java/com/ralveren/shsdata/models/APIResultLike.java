/*
 * APIResult that adds one integer LikeValue, which is 0 when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultLike extends APIResult {
    public int LikeValue;
}
