/*
 * Adds a follow ID and follow time to ThreadTakeWorkInfo, so a followed item keeps every thread
 * field.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadTakeWorkInfoFollow extends ThreadTakeWorkInfo {

    public int FollowID;

    /**
     * Uses CustomJsonDateDeserializer, unlike ThreadWxInfoFollow.FollowTime.
     */
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date FollowTime;

}
