/*
 * Base result with a success flag and an error text; the flag is a boxed Boolean, so it stays null
 * when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResult {
    public Boolean Success;
    public String ErrorMessage;
}
