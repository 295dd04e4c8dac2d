/*
 * ThreadWxInfo plus one request against it: the requesting user's Request* profile fields, pay
 * terms, reply and transaction status; one JSON object fills the request, thread, ThreadInfo and
 * attachment levels together.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadWxRequestInfo extends ThreadWxInfo {

    public int RequestID;

    public String RequestUserLabels;

    public String RequestUserLabelsTitle;

    public int RequestUserID;

    public String RequestUserTitle;

    public String RequestUserSex;

    public String RequestUserRoles;

    public String RequestUserAvatarLarge;

    public int RequestUserStatus;

    /**
     * Plain int, so a missing request fee reads 0, unlike the Optional PayFee inherited from
     * ThreadWxInfo.
     */
    public int  RequestPayFee;

    public String RequestPayType;

    public String  RequestPayTypeTitle;

    public  String  RequestMetaInfo;

    public String RequestTodoMetaInfo;

    /**
     * Request times are strings.
     */
    public  String  RequestCreatedTime;

    public  String  RequestMessage;

    public String RequestType;

    public String  RequestReplyMessage;

    public String  RequestReplyResult;

    public String  RequestReplyTime;

    public String  RequestCreatedTimeText;

    public String  RequestTransactionStatus;

    public String  RequestTransactionStatusTitle;

    public String RequestUserLocationName;
}
