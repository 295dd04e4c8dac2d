/*
 * Attachment metadata as a set of string fields read from JSON; unknown properties are skipped.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttachmentMetaInfo {

    public String ID;

    public String St;

    public String T;

    public String S;

    public String M;

    public String F;

    public String FH180;

    public String WTFH180;

    public String HD;

    public String Buk;

}
