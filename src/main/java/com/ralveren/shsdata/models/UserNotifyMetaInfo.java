/*
 * Four string fields parsed from JSON text by FromJson, which builds a new ObjectMapper on each
 * call.
 */
package com.ralveren.shsdata.models;

import base.common.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserNotifyMetaInfo {
    public String CatTitle;
    public String ItemLink;
    public String ItemTitle;
    public String ItemChange;

    public static UserNotifyMetaInfo FromJson(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            UserNotifyMetaInfo metaInfo = objectMapper.readValue(text, UserNotifyMetaInfo.class);
            return metaInfo;
        } catch (Exception e) {
            return null;
        }
    }
}
