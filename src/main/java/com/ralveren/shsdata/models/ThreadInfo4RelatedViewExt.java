/*
 * Slim thread record; its own fields use snake_case keys such as "thread_id", while the inherited
 * AttachmentMetaInfo keeps its PascalCase key.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadInfo4RelatedViewExt extends ThreadInfoWithAttachment{

    public int thread_id;

    public String title;

    public String location_name;

    public int user_id;

    public String user_title;

    public String label;

    public String label_title;

    public String avatar_large;

    public String user_gender;

    public int src_thread_id;
}
