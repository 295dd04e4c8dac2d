/*
 * APIResult with two permission flags; both are primitives, so each defaults to false when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultCheckSendMessagePermission extends APIResult {
    public boolean RequestBang;
    public boolean RequiredVIP; // 需要升级VIP会员
}
