/*
 * Jackson-bound member of a topic: user display fields, review count and score, and the join time.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicMemberInfo {

	public int UserID;

	public String UserTitle;

	public String UserAvatarLarge;

	public String UserSex;

	public String UserLabels;

	public String UserLocationName;

	public int ReviewCount;

	/**
	 * A double, as in NewUserInfo4View.
	 */
	public double ReviewScore;

	/**
	 * Parsed by CustomJsonDateDeserializer rather than Jackson's default.
	 */
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	public Date JoinTime;

}
