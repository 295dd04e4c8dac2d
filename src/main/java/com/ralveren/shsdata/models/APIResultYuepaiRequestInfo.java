/*
 * APIResultWithLogin that adds a ThreadWxRequestInfo Data object, so RequiredLogin comes with it.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIResultYuepaiRequestInfo extends APIResultWithLogin {
    public ThreadWxRequestInfo Data;
}
