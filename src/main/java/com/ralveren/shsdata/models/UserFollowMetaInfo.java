/*
 * Three integer counters parsed from JSON text. FromJson turns that text into an instance, and
 * both user info models call it on their stored follow_meta_info string.
 */
package com.ralveren.shsdata.models;

import base.common.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFollowMetaInfo {
    public int User;
    public int Gallery;
    public int Wechat;

    public static UserFollowMetaInfo FromJson(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            UserFollowMetaInfo metaInfo = objectMapper.readValue(text, UserFollowMetaInfo.class);
            return metaInfo;
        } catch (Exception e) {
            // Malformed JSON yields null, the same as empty input.
            return null;
        }
    }
}
