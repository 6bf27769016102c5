package com.solmevia.mscoreclientsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.solmevia.mscoreclientsdk";

  public static final String BUILD_TYPE = "release";

  public static final String CLIENT_SDK_VERSION_NAME = "1.1.91";
}
