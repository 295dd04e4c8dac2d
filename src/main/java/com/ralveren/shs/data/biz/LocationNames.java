package com.ralveren.shs.data.biz;

import base.common.util.StringUtils;

/**
 * Names of a region for sharing: the short name that makes its "#<name>约拍#" topic, and the Weibo
 * account to mention for it.
 */
public class LocationNames {

    /**
     * The region name without its 省/市/区/县 suffix; "" for none.
     */
    public static String topicName(String locationName) {
        if (StringUtils.isEmpty(locationName)) {
            return "";
        }
        String name = locationName.replaceAll("(省|市|区|县)$", "");
        return name.isEmpty() ? locationName : name;
    }

    /**
     * The Weibo account of the region's topic; "" as no region has one here.
     */
    public static String atLocation(String topicName) {
        return "";
    }
}
