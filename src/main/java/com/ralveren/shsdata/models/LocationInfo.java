/*
 * Location code and name with an optional parent, convertible to and from JSON and to a display
 * name. fromJson and toJson each build a new ObjectMapper and turn any failure into null or an
 * empty string instead of throwing.
 */
package com.ralveren.shsdata.models;

import base.common.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationInfo {
    public LocationInfo() {

    }

    public LocationInfo(String code, String name) {
        this.Code = code;
        this.Name = name;
    }

    /**
     * Returns null both for input StringUtils.isEmpty rejects and for JSON that fails to parse.
     */
    public static LocationInfo fromJson(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new ObjectMapper().readValue(json, LocationInfo.class);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Joins parent and own name with no separator: ParentName "A" and Name "B" give "AB"; an empty
     * or equal parent yields Name alone.
     */
    public String toFullName() {
        if (StringUtils.isEmpty(this.ParentName) || this.ParentName.equals(this.Name)) {
            return this.Name;
        }
        return this.ParentName + this.Name;
    }

    public String toJson() {
        try {
            return new ObjectMapper().writeValueAsString(this);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Boxed, so JSON can set it to null despite the false default.
     */
    public Boolean IsHot = false;
    public String Code;
    public String Name;
    public String ParentCode;
    public String ParentName;
}
