package com.ralveren.shs.location;

import com.ralveren.shsdata.models.LocationInfo;

/**
 * Told which region of a LocationSelectFragment was tapped.
 */
public interface LocationSelectListener {
    void onLocationSelected(LocationInfo location);
}
