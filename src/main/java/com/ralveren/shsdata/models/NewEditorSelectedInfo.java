/*
 * ThreadInfo plus Editor* fields, so one JSON object carries the thread and the editor's selection
 * data.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewEditorSelectedInfo extends ThreadInfo {

	public int EditorSelectedID;
	
	public int EditorUserID;

	public String EditorUserTitle;

    public String EditorComment;

}
