/*
 * Standalone result listing UserRole4VIP entries, plus a ShowSec2VIPOption flag that defaults to
 * false when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultGetVIPList {
    public boolean Success;
    public String Error;
    public boolean ShowSec2VIPOption;
    public List<UserRole4VIP> Data;
}
