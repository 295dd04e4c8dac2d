/*
 * APIResultWithLogin that carries a ThreadWxRequestInfo and a list of RequestTransactionInfo
 * entries.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultYuepaiRequestRelatedInfo extends APIResultWithLogin {
    public ThreadWxRequestInfo Data;
    public List<RequestTransactionInfo> Transactions;
}
