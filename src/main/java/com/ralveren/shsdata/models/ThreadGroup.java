/*
 * Jackson-bound name, title and comment triple; unknown keys are ignored.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadGroup {

    public String Name;

    public String Title;

    public String Comment;
}
