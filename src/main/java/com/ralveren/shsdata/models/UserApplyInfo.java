/*
 * Jackson-bound application record for a user: audit status and message, plus creation time as
 * text and as a parsed Date.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserApplyInfo {
	
    public int UserID;

    public int AuditStatus;

    public String AuditMessage;

    public String CreatedTimeText;

    /**
     * Parsed by CustomJsonDateDeserializer.
     */
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date CreatedTime;
}
