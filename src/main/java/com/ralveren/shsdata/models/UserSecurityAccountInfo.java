/*
 * Account state read from JSON: a validity flag, an integer amount, a withdrawal flag and a date
 * text.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSecurityAccountInfo {
    public boolean IsValid;
    public int Amount;
    public boolean AllowWithdraw;
    public String AllowWithdrawDateText;
}
