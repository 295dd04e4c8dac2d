/*
 * Shared base putting one attachment summary on ThreadInfo, ThreadInfo4RelatedViewExt and
 * TopicInfo.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadInfoWithAttachment {

    public ThreadAttachmentMetaInfo AttachmentMetaInfo;

}
