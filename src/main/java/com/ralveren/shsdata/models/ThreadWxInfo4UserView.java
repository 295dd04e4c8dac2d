/*
 * ThreadWxInfo4ListView plus audit and close status, with a text form of the audit status.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadWxInfo4UserView extends ThreadWxInfo4ListView {

    public int AuditStatus;

    public int CloseStatus;

    public String AuditStatusText;
}
