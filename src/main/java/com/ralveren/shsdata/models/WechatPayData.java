/*
 * Payment parameters held as strings and read from JSON. There is no renaming annotation, so the
 * JSON key must be packageValue.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WechatPayData {
    public String prepayid;
    public String sign;
    public String noncestr;
    public String packageValue;
    public String timestamp;
}
