/*
 * Jackson-bound request record linking a requesting user (User*) to a ToUserID and an optional
 * ToThreadID, with reply and payment fields; unknown keys are ignored.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Optional;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewThreadRequestInfo {

    public int ThreadRequestID;
    /**
     * Wrapped in Guava Optional, like PayFee, ReplyTime and ReplyUserID, so the value may be
     * absent.
     */
    public Optional<Integer> ToThreadID;

    public int ToUserID;

    public int UserID;

    public String UserTitle;

    public String UserAvatarLarge;

	public String UserDescription;

	public String UserRoles;

	public String UserLabels;

	public String UIUserLabelTitle;

    public String UserGender;

    public String UserLocationName;

    public int UserStatus;

	public String Message;

	/**
	 * No CustomJsonDateDeserializer here, unlike the Date fields in sibling models, so Jackson's
	 * default Date parsing applies.
	 */
	public Date CreatedTime;

    public String CreatedTimeText;

	public String RequestType;

	public Optional<Integer> PayFee;

	public String PayType;

	public String ReplyMessage;

	public Optional<Date> ReplyTime;

	public Optional<Integer> ReplyUserID;

    public String MetaInfo;

    public String TodoMetaInfo;

    public String TransactionStatus;

}
