/*
 * Flat list-row form of a Wx thread that does not extend ThreadInfo; it repeats the thread, pay
 * and author fields it needs and carries its own AttachmentMetaInfo. ThreadWxInfo4UserView extends
 * it.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadWxInfo4ListView {

    public int ThreadID;

    public String ThreadType;

    public String ThreadGroup;

    public String Title;

    public String LocationCode;

    public String LocationName;

    public String PayTypeTitle;

    public String PayType;

    public int PayFee;

    public String WxUserLabel;

    public String RequireRoles;

    public int RequestCount;

    public String TypeTitle;

    /**
     * An int here but a String in ThreadWxInfo, so the two classes need different JSON value types
     * for this key.
     */
    public int RequireUserSecurityAccount;

    public int IsHomepageVisible;

    public String ThreadStatus;

    public int AttachmentCount;

    public ThreadAttachmentMetaInfo AttachmentMetaInfo;

    public int UserID;

    public String UserTitle;

    public  String UserSex;

    public String UserLabels;

    public boolean UserDisabled;

    public String UIUserLabelTitle;

    public String UserAvatarLarge;

    public String WxType;

    public String CreatedTimeText;

    public String ModifiedTimeText;

    public boolean HasUpdates;

    public int SortID;

}
