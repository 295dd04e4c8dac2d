/*
 * Name and title pair read from JSON, with unknown fields ignored.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLabel {
    public String Name;
    public String Title;
}
