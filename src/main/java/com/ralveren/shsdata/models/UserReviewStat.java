/*
 * Aggregate review figures for one user, read from JSON. Because the fields are snake_case, the
 * JSON keys must be snake_case too.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserReviewStat {
    public long user_id;
    public int review_count;
    public double review_score;
    public String meta_info;
    /**
     * Both timestamps go through the custom date deserializer, and meta_info stays raw text.
     */
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date modified_time;
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date created_time;
}
