/*
 * Adds no fields; a distinct ThreadInfo type with identical JSON mapping.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadPaiInfo extends ThreadInfo {
}
