/*
 * Pending payment record read from JSON: a key, the owner, a fee amount, item name and comment,
 * and two boolean flags.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPayStageInfo {
    public String PayKey;
    public int UserID;
    public double PayFee;
    public String GoodName;
    public String GoodComment;
    public boolean IsUsed;
    public boolean UseAccountMoney;
}
