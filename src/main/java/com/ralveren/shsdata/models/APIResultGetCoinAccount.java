/*
 * Standalone result, not an APIResult subclass, holding an AccountPoint total and a list of
 * UserCreditPointRewardTask entries, plus success and error fields.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultGetCoinAccount {
    public boolean Success;
    public String ErrorMessage;
    public List<UserCreditPointRewardTask> Tasks;
    public int AccountPoint;
}
