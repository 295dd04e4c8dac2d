/*
 * Jackson-bound record of a single message between a From* user and a To* user; unknown keys are
 * ignored and fields keep their Java defaults (0 or null) when the JSON omits them.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;
import com.google.common.base.Optional;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageInfo {

	public int MessageID;

	public Optional<Integer> Type;

    public String Title;

	public String Content;

	public String ContentMetaInfo;

    public int FromUserID;

	public String FromUserTitle;

	public String FromUserAvatarLarge;

	public int ToUserID;

	public String ToUserTitle;

	public String ToUserAvatarLarge;

	public String ToUserGroup;

	/**
	 * Parsed by CustomJsonDateDeserializer, not Jackson's default.
	 */
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	public Date WriteTime;

}
