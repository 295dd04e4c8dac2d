/*
 * Standalone result with just a Success flag and an Error text.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultTakeVIPPackage {
    public boolean Success;
    public String Error;
}
