/*
 * Standalone result whose Data is one description string, with Success and Error fields.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultUserDescription {
    public boolean Success;
    public String Error;
    public String Data;
}
