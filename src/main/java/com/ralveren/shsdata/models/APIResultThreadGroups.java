/*
 * Standalone result whose Data is a list of ThreadGroup entries, with Success and Error fields.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultThreadGroups {
    public boolean Success;
    public String Error;
    public List<ThreadGroup> Data;
}
