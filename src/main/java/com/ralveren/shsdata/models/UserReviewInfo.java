/*
 * One review from one user to another, read from JSON, with the reviewer's display fields carried
 * alongside. Meta info and attachment info stay as raw JSON text.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserReviewInfo {
    public int UserReviewID;
    public int UserID;
    public int ToUserID;
    public String ReviewType;
    public int ReviewScore;
    public String Comment;


    public String UserTitle;
    public String UserAvatarLarge;
    public String UserSex;
    public String UserLabels;
    public String UserLabelTitle;
    /**
     * Both Date fields use the custom date deserializer. CreatedTimeText is read as a plain string
     * and is not derived from CreatedTime in this class.
     */
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date CreatedTime;
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date ModifiedTime;
    public String CreatedTimeText;

    public String ReviewMetaInfoText;
    public String AttachmentMetaInfoText;
    public int RemoveStatus;

}
