package com.solmevia.common;

/**
 * Build constants of the common module. The version code is the app's (com.solmevia.appstore.BuildConfig).
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.solmevia.common";

  public static final String APK_VERSION_CODE = "1001004";
}
