package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

/**
 * The images of an upload, sent as JSON in the ImagesJson fields: new images by name, kept
 * images by id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadImages {

    public List<UploadImageInfo> Images;

    /**
     * Returns an empty string on failure.
     */
    public String toJSON() {
        try {
            return new ObjectMapper().writeValueAsString(this);
        } catch (Exception ex) {
            return "";
        }
    }
}
