package com.ralveren.shs.yuepai;

import com.ralveren.shsdata.models.LocationInfo;

/**
 * A region that a screen picked, passed on to the lists of its tabs.
 */
public class LocationEvent {
    public final LocationInfo location;

    public LocationEvent(LocationInfo location) {
        this.location = location;
    }

    /**
     * The region's code; "" when the event carries no region.
     */
    public String getCode() {
        return location == null ? "" : location.Code;
    }

    /**
     * The region's full name; 全国 when the event carries no region.
     */
    public String getName() {
        return location == null ? "全国" : location.toFullName();
    }
}
