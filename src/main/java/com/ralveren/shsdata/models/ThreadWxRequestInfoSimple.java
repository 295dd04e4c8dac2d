/*
 * Flat request record that does not extend ThreadWxInfo: it pairs the receiving To* user and the
 * requesting Request* user by ID and display fields, and adds request pay, reply and transaction
 * status without the thread body. Unknown JSON keys are ignored, so a payload that also carries
 * thread keys can still be read, with those keys dropped.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadWxRequestInfoSimple {

    public int ToThreadID;

    public int ToUserID;

    public String ToUserTitle;

    public int RequestUserID;

    public  String  RequestUserSex;

    public String RequestUserLabels;

    public String RequestUserLabelsTitle;

    public String RequestUserRoles;

    public String RequestUserAvatarLarge;

    public int RequestUserStatus;

    public String RequestUserTitle;

    public  String RequestMetaInfo;

    public  String RequestTodoMetaInfo;

    public String ToUserSex;

    public String ToUserRoles;

    public String ToUserAvatarLarge;

    public String ToUserLabels;

    public String ToUserLabelsTitle;

    public String ToUserLocationName;

    public String ToUserLocationCode;

    public String RequestUserLocationCode;

    public String RequestUserLocationName;

    public int RequestID;

    /**
     * Plain int; a missing fee reads as 0.
     */
    public int  RequestPayFee;

    public String RequestPayType;

    public String  RequestPayTypeTitle;

    /**
     * All times here are strings, with no date parsing.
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

    public String  RequestTransactionStatusTitle4ReceivedUser;
}
