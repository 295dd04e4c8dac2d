/*
 * Jackson-bound tag statistics row: tag ID and text, two per-type counts and a rank.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TagStatInfo {

	public int ID;

	public String Text;

	public int GalleryCount;

	public int YuepaiCount;

	public int Rank;

}
