/*
 * Standalone result, not an APIResult subclass, wrapping a ContactInfo4API under userContactInfo
 * with lowercase success and error.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultContactInfo4API {
    public boolean success;
    public String error;
    public ContactInfo4API userContactInfo;
}
