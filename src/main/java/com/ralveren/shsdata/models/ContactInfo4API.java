/*
 * Contact details with QQ, Wechat and a QR code URL, all as plain strings.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactInfo4API {
    public String QQ;
    public String Wechat;
    public String WechatQrcodeUrl;
}
