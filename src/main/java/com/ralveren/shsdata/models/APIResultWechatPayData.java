/*
 * APIResult that adds one WechatPayData object under Data.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultWechatPayData extends APIResult {
    public WechatPayData Data;
}
