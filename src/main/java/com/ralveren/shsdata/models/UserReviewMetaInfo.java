/*
 * Reply details for a review, parsed from JSON text by FromJson. ReplyTime goes through the custom
 * date deserializer during that parse.
 */
package com.ralveren.shsdata.models;

import base.common.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserReviewMetaInfo {
    public int UserID;
    public boolean ReplyHasMore;
    public String ReplySummary;
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date ReplyTime;

    /**
     * Returns null for null or empty text and for any exception, including one raised while
     * parsing ReplyTime. A new ObjectMapper is made per call, so only this class's annotations
     * shape the parse.
     */
    public static UserReviewMetaInfo FromJson(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            UserReviewMetaInfo metaInfo = objectMapper.readValue(text, UserReviewMetaInfo.class);
            return metaInfo;
        } catch (Exception e) {
            return null;
        }
    }
}
