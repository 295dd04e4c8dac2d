/*
 * Standalone publish result with FalseActionName and FalseActionTitle strings alongside Success
 * and Error.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultYuepaiDoPublish2020 {
    public boolean Success;
    public String FalseActionName;
    public String FalseActionTitle;
    public String Error;
}
