/*
 * Standalone result, not an APIResult subclass, carrying one integer Value that is 0 when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultValue {
    public boolean Success;
    public String ErrorMessage;

    public int Value;
}
