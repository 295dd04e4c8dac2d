/*
 * Base user profile fields shared with NewUserInfo4View, which extends it; unknown JSON keys are
 * ignored.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewUserInfoBase {
	
	public int UserID;

	public String Title;

	public String Label;

	public String LabelTitle;

    public String LocationCode;

    public String LocationName;

	public String AvatarUrl;

	/**
	 * Held as an int flag rather than a boolean.
	 */
	public int IsPhoneVerified;

    public String Gender;

    public int Followings;

    public int Followers;

	public String SelfDescription;

	public int UserStatus;

}
