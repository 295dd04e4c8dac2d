/*
 * VIP name, display title and end time as preformatted text, read from JSON.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserVIPEndState {
    public String VIPName;
    public String VIPTitle;
    public String EndTimeText;
}
