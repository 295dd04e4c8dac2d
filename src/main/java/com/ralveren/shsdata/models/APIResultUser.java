/*
 * APIResult that adds a UserInfo Data object, an IsNewUser flag and a LoginKey string.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultUser extends APIResult {
    public UserInfo Data;
    public boolean IsNewUser;
    public String LoginKey;
}
