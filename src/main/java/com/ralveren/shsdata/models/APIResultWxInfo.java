/*
 * Result with no success or error field: an IsExisted flag, a ThreadWxInfo Data object, the
 * AuthorUserID and two author status flags.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultWxInfo {
    public boolean IsExisted;
    public ThreadWxInfo Data;
    public int AuthorUserID;
    public boolean AuthorPhoneVerifiedStatus;
    public boolean AuthorSecurityMoneyStatus;
}
