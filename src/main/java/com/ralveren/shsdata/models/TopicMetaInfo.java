/*
 * Three topic counters, with a static helper that parses them from a JSON string.
 */
package com.ralveren.shsdata.models;

import base.common.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicMetaInfo {
	
   public int WxCount;

   public int GalleryCount;
  
	public int MemberCount;
   
	/**
	 * Returns null both for empty input and when parsing throws, since the catch drops the
	 * exception; e.g. {"WxCount":3,"X":1} gives WxCount 3 and the other counts 0.
	 */
	public static TopicMetaInfo FromJson(String json) {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			TopicMetaInfo metaInfo = mapper.readValue(json, TopicMetaInfo.class);
			return metaInfo;
		} catch (Exception e) {}
		return null;
	}

}
