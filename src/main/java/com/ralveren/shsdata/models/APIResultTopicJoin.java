/*
 * Standalone result with lowercase fields: success, error, a topicID, and whether the topic is
 * joined.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultTopicJoin {

    public boolean success;
    public String error;

    public int topicID;
    public boolean joined;
}
