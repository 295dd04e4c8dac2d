/*
 * Notification count and read flag for one user and notification name, read from JSON.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserNotificationStatInfo {
    public int UserID;
    public String NotifyName;
    public int NotifyCount;
    public int ReadFlag;
    /**
     * ModifiedTime is parsed by the custom date deserializer, and its text form is a separate
     * field.
     */
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date ModifiedTime;
    public String ModifiedTimeText;
}
