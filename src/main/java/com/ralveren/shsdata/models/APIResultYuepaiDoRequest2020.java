/*
 * Same shape as the 2020 publish result: Success, Error, FalseActionName and FalseActionTitle.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultYuepaiDoRequest2020 {
    public boolean Success;
    public String FalseActionName;
    public String FalseActionTitle;
    public String Error;
}
