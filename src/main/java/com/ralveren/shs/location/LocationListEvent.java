package com.ralveren.shs.location;

import com.ralveren.shsdata.models.LocationInfo;

import java.util.List;

/**
 * The regions a location job loaded: the top regions or one region's children; null when the
 * request failed.
 */
public class LocationListEvent {
    public final List<LocationInfo> list;

    public LocationListEvent(List<LocationInfo> list) {
        this.list = list;
    }
}
