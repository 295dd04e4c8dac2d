/*
 * Jackson-bound record of one file attached to a thread, linking ThreadID and AttachmentID with
 * file paths, URL and uploader; unknown keys are ignored.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadAttachmentInfo {
	
	public int ThreadAttachmentID;

	public int ThreadID;

	public int AttachmentID;

	public String FileName;

	public String SavedPath;

   public String Title;
   
   public int IsCover;

	public String Url;

	/**
	 * Named like its type AttachmentMetaInfo, which Java allows; the JSON key is
	 * "AttachmentMetaInfo".
	 */
	public AttachmentMetaInfo AttachmentMetaInfo;

   public int CreatedUserID;

	public String CreatedUserTitle;

	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	public Date CreatedTime;

}
