/*
 * Jackson-bound holder for one conversation entry; unknown JSON keys are ignored and each public
 * field maps to the key spelled exactly like it, e.g. "UnreadCount".
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageEntryInfo {

	public int SelfUserID;

	public String SelfUserTitle;

	public String SelfUserAvatarLarge;

	public int WithUserID;

	public String WithUserTitle;

	public String WithUserAvatarLarge;

    public int UnreadCount;

	/**
	 * Goes through CustomJsonDateDeserializer, not Jackson's default Date parsing.
	 */
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	public Date LastMessageSentTime;

	public String LastMessageContent;

	public String LastMessageAuthor;

	public String LastMessageSentTimeText;
}
