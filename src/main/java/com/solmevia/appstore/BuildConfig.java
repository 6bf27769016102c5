package com.solmevia.appstore;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.solmevia.appstore";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1001004;
  public static final String VERSION_NAME = "1.1.4";
}
