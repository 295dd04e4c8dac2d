/*
 * Extends APIResultWithLogin, so it holds Success, ErrorMessage and RequiredLogin as well as
 * Action and RequestID.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultRequestAction extends APIResultWithLogin {
    public String Action;
    public int RequestID;
}
