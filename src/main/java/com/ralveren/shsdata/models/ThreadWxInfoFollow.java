/*
 * ThreadWxInfo plus FollowTime, parsed by Jackson's default Date handling rather than the custom
 * deserializer.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadWxInfoFollow extends ThreadWxInfo {

    public Date FollowTime;

}
