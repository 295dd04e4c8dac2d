/*
 * Image reference with lowercase JSON keys and two factories that each set one field.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadImageInfo {

	public int id;
	public String name;
	public String url;
	public String s;

	/**
	 * Sets only name; id stays 0 and url null.
	 */
	public static UploadImageInfo create(String name) {
		UploadImageInfo image = new UploadImageInfo();
		image.name = name;
		return image;
	}

	/**
	 * Sets only id; name and url stay null.
	 */
	public static UploadImageInfo create(int id) {
		UploadImageInfo image = new UploadImageInfo();
		image.id = id;
		return image;
	}
}
