/*
 * APIResult that adds one integer ID, which is 0 when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultInteger extends APIResult {

    public int ID;

}
