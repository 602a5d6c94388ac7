package com.evleria.training;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.evleria.training";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 230;
  public static final String VERSION_NAME = "2.3.0";
  public static final boolean LOG_DEBUG = true;
  public static final String BASE_URL = "http://api.example:9099/";
  public static final String DAILY_BASE_URL = "http://api.example:9093/";
  public static final String RES_URL = "http://api.example:9092";
}
