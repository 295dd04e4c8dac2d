/*
 * Named image size variants from tiny to full, plus one fixed-height variant.
 */
package com.ralveren.shs.utils.biz;

public enum ImageSizes {
    Tiny,
    Small,
    Medium,
    HD,
    FixedHeight180,
    Full
}
