package com.ralveren.shs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralveren.shs";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1772;
  public static final String VERSION_NAME = "1.7.72";
}
