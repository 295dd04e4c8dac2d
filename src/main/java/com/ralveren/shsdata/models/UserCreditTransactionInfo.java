/*
 * Plain data holder for one credit transaction, filled by Jackson from JSON. Fields that are not
 * declared here are skipped instead of failing the read.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCreditTransactionInfo {
    public int TransactionID;
    public int UserID;
    public String CreatedTimeText;
    public String CreditType;
    public String TransactionAction;
    public String TransactionChange;
    public int TransactionFee;
}
