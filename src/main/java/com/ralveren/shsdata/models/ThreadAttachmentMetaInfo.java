/*
 * Attachment summary, a Count plus AttachmentMetaInfo Items, held by ThreadInfoWithAttachment and
 * ThreadWxInfo4ListView.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadAttachmentMetaInfo {

    public int Count;

    public List<AttachmentMetaInfo> Items;

}
