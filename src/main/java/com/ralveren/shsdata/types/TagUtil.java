/*
 * Validates a tag. It must be non-empty, at most MAX_LENGTH chars long, and made only of ASCII
 * letters, digits and characters from U+4E00 to U+9FA5.
 */
package com.ralveren.shsdata.types;

import base.common.util.StringUtils;

import java.util.regex.Pattern;

public final class TagUtil {
    public static final int MAX_LENGTH = 30;
    private static final Pattern TAG_PATTERN = Pattern.compile("^[0-9a-zA-Z\u4e00-\u9fa5]*$");
    public static boolean isValid(String text) {
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        // Each allowed character is one UTF-16 char, so a 30-character tag passes this check and a
        // 31-character tag fails.
        if (text.length() > TagUtil.MAX_LENGTH) {
            return false;
        }
        return TAG_PATTERN.matcher(text).matches();
    }
}
