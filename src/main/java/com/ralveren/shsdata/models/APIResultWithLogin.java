/*
 * APIResult that adds a RequiredLogin flag; it defaults to false when the response leaves it out.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultWithLogin extends APIResult {
    public boolean RequiredLogin;
}
