package com.solrivik.ninjadash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.generagames.ninjadash.samuraironin.jumprpg";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.8.11";
  public static final int VERSION_CODE = 140;

  public static final boolean NINJA_DASH_DEBUG = false;
}
