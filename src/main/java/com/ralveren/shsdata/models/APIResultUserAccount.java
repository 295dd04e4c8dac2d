/*
 * APIResult that adds a UserID, an integer AccountMoney and a UserSecurityAccountInfo object.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultUserAccount extends APIResult {
    public int UserID;
    public int AccountMoney;
    public UserSecurityAccountInfo SecurityAccount;
}
