/*
 * One notification entry read from JSON, carrying sender details, content, two link targets, a
 * payload, meta text, a read flag and a count. Unknown fields are ignored.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserNotificationInfo {
    public int UserID;
    public String NotifyName;
    public String NotifyEventName;
    /**
     * This timestamp is parsed by the project's own date deserializer instead of Jackson's default
     * handling. CreatedTimeText is a separate string read as given.
     */
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date CreatedTime;
    public String CreatedTimeText;
    public int FromUserID;
    public String FromUserAvatarUrl;
    public String FromUserTitle;
    public String NotifyTitle;
    public String NotifyContent;
    public String NotifyPageUrl;
    public String NotifyWxappPageUrl;
    public String NotifyPayloadData;
    public String NotifyMetaInfo;
    public int ReadFlag;
    public int Count;
}
