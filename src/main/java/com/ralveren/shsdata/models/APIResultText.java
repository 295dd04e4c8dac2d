/*
 * APIResult that adds one string TextValue, which is null when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultText extends APIResult {
    public String TextValue;
}
