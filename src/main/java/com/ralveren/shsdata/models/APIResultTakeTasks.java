/*
 * Standalone result whose Data is a list of UserCreditPointTakeTaskGroup entries; it uses Error,
 * not ErrorMessage.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultTakeTasks {
    public boolean Success;
    public String Error;
    public List<UserCreditPointTakeTaskGroup> Data;
}
