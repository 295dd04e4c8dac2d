/*
 * Core thread record that ThreadPaiInfo, ThreadTakeWorkInfo, ThreadWxInfo and
 * NewEditorSelectedInfo extend; it inherits AttachmentMetaInfo from ThreadInfoWithAttachment, so
 * one JSON object fills both levels. It mixes thread content, location, close and audit state,
 * author User* fields and a topic link.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadInfo extends ThreadInfoWithAttachment{

	public int ThreadID;

	public String ThreadType;

	public String Title;

	public String Message;

    public String LocationCode;

	public String LocationMetaInfo;

	public String LocationName;

	public String Tags;

	/**
	 * Explicit zero initializers match Java's defaults, so JSON that omits these counters yields 0
	 * either way.
	 */
	public int ReviewCount = 0;

	public float ReviewScore = 0;

	/**
	 * ExpiredTime and CloseTime stay strings, while CreatedTime below is a parsed Date.
	 */
	public String ExpiredTime;

	public String CloseTime;

	public int CloseStatus;

	public int UserID;

	public String UserTitle;

	public String UserLabels;

	public String UserDescription;

	public String UserRoles;

	public String UserAvatarLarge;

	public String UserSex;

	public String UserLocationCode;

	public String UserLocationName;

    public String UserVIPRoles;

    public String AuditComment;

	public int UserStatus;

	public int AuditStatus;

	public int AttachmentCount;
	
	public int TopicID = 0;

	public String TopicTitle;

	public String TopicCategory;

    public int TopicSubCategory = 0;

	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	public Date CreatedTime;

    public String CreatedTimeText;

    public String ModifiedTimeText;

	public int ReplyCount = 0;
	
   public int VoteUp = 0;

	public boolean HasUpdates;
}
