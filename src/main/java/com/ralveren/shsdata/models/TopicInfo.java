/*
 * Jackson-bound topic record with an attachment summary from ThreadInfoWithAttachment, a nested
 * TopicMetaInfo of counts, location, audit and removal state, creator display fields and whether
 * the viewing user joined.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicInfo extends ThreadInfoWithAttachment{

	public int TopicID;

    public int UseStatus;

    public int WhoDefine;

	/**
	 * Returns the MetaInfo field itself, not a copy, so changes through it affect this topic.
	 */
	public TopicMetaInfo getMetaInfo() {
		return MetaInfo;
	}

	/**
	 * Nested JSON object; null when the key is absent.
	 */
	public TopicMetaInfo MetaInfo;

	public String Title;

	public String Comment;

	public String TrafficComment;

	public String Category;

	public int SubCategory;

	public String Address;

	public String LocationCode;

	public String LocationName;

   public int IsActive;

	public int CreatedBy;

	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
   public Date CreatedTime;

	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
   public Date ModifiedTime;

	public int LinkTopicID;

	public int AuditStatus;

	public String  TopicStatus;

	public String CreatedByUserTitle;

	public String CreatedByUserAvatarLarge;

	public String CoverImageUrl;

	public int ViewUserID;

	public boolean ViewUserJoined;

	public int RemoveStatus;

}
