package com.taltavex;

public final class AppConstants {
  /**
   * Base application package name.
   */
  public static final String PACKAGE_NAME = "com.taltavex";

  /**
   * Whether the current build type is "debug".
   */
  public static final boolean DEBUG = false;

  /**
   * The name of the current build type.
   */
  public static final String BUILD_TYPE = "release";

  /**
   * The name of the current product flavor.
   */
  public static final String APP_NAME = "应用宝";

  /**
   * The versionName value of the application's default configuration.
   */
  public static final String VERSION_NAME = "3.0.8";

  /**
   * Duplicate version info from [versionName].
   */
  public static final String VERSION_NAME_ALT = "3.0.8";

  /**
   * The versionCode value of the application's default configuration.
   */
  public static final int VERSION_CODE = 41;

  /**
   * Holds no build setting, unlike the fields around it.
   */
  public static final String DESCRIPTION = "I am the base apk";
  
  /**
   * 渠道
   */
  public static final String CHANNEL = "all";
}
