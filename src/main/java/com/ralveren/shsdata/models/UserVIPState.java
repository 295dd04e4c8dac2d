/*
 * Has the same shape as UserVIPEndState, but its time field is named ExpiredTimeText.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserVIPState {
    public String VIPName;
    public String VIPTitle;
    public String ExpiredTimeText;
}
