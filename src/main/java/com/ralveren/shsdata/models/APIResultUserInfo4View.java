/*
 * Standalone result with a NotFound flag alongside Success, so a failed lookup and a missing user
 * can be told apart.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultUserInfo4View {
    public boolean Success;
    public String ErrorMessage;
    public boolean NotFound;
    public NewUserInfo4View Data;
}
