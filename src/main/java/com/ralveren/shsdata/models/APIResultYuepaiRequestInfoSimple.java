/*
 * Plain APIResult, without RequiredLogin, that adds a ThreadWxRequestInfoSimple Data object.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultYuepaiRequestInfoSimple extends APIResult {
    public ThreadWxRequestInfoSimple Data;
}
