/*
 * APIResult that also carries a BoolValue, which defaults to false when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultBool extends APIResult {
    public boolean BoolValue;
}
