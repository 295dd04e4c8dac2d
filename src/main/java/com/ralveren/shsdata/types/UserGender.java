/*
 * Single-letter gender codes, m and f.
 */
package com.ralveren.shsdata.types;

public final class UserGender {
    public static final String Male = "m";
    public static final String Female = "f";
}
