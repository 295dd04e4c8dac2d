/*
 * Standalone result, not an APIResult subclass, with a boxed Success that may be null and a
 * ResetSession flag.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultSubmitVerifyCode {
    public Boolean Success;
    public String ErrorMessage;
    public boolean ResetSession;
}
