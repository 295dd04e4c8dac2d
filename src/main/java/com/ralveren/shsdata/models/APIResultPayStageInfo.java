/*
 * APIResult that adds an integer UserAccountMoney and a UserPayStageInfo Data object.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultPayStageInfo extends APIResult {
    public int UserAccountMoney;
    public UserPayStageInfo Data;
}
