/*
 * Standalone result, not an APIResult subclass, with lowercase success, error and a ContactInfo
 * result.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultContactInfo {
    public boolean success;
    public String error;
    public ContactInfo result;
}
