/*
 * Wechat and QQ contact details with an attachment URL and an attachment ID wrapped in Guava
 * Optional.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactInfo {
    public String Wechat;
    public String QQ;
    public String WechatAttachmentUrl;
    /**
     * Java leaves this field null rather than Optional.absent() until something assigns it, so
     * check for null before isPresent.
     */
    public Optional<Integer> WechatAttachmentID;
}
