/*
 * Jackson-bound reply to a thread with the replying user's display fields and vote tallies; times
 * are kept as strings.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadReplyInfoSimple {
	
	public int ReplyID;

	public int UserID;

    public String UserTitle;

	public int ThreadID;

    public int ReplyToThreadID;

    public String UserAvatarLarge;

    public String UserLabels;

    public String UserGender;

    public String UserRoles;

    public String UserLocationName;

    public String Message;

    public String ReplyMetaInfo;

	public String ReplyType;
	
	public String ModifiedTime;

    public String CreatedTime;

    /**
     * Zero initializers equal the defaults, so missing votes read as 0.
     */
    public int VoteUpDown = 0;

    public float VoteScore = 0;
}
