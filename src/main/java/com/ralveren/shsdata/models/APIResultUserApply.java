/*
 * Standalone result with a HasApply flag and a UserApplyInfo Data object, plus Success and Error
 * fields.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultUserApply {
    public boolean Success;
    public String Error;
    public boolean HasApply;
    public UserApplyInfo Data;
}
