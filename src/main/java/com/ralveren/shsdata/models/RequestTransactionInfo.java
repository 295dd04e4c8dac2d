/*
 * Jackson-bound record of one action on a thread request, keyed by ThreadRequestID, with the
 * acting user's display fields.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestTransactionInfo {

    public int RequestTransactionID;
    public int ThreadRequestID;
    public int UserID;
    public String UserTitle;

    public String UserRoles;

    public String UserLabels;

    public String UIUserLabelTitle;

    public String UserAvatarLarge;

    /**
     * Times are kept as raw strings; no date parsing is done.
     */
    public String CreatedTime;

    public String ModifiedTime;

    public String TransactionAction;

    public String TransactionComment;

    public String TransactionActionTitle;
}
