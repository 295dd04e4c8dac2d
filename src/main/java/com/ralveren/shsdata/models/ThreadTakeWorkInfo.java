/*
 * ThreadInfo plus Take* details, a visibility option and last upload time;
 * ThreadTakeWorkInfoFollow extends it.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadTakeWorkInfo extends ThreadInfo {

    /**
     * Int flag, not boolean; 0 when absent.
     */
    public int IsYuepai;

    public String TakeTime;

    public String TakeTimeComment;

	public String TakeAddress;

	public String TakeDevice;

	public String TakeMetaInfo;
	
	public String MemberMetaInfo;

	public int VisibleOption;

	public String LastUploadTime;

}
