/*
 * Standalone result whose Data is a list of VIPRightItem entries, with Success and Error fields.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultVIPRights {
    public boolean Success;
    public String Error;
    public List<VIPRightItem> Data;
}
