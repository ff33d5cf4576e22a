package com.telnovex.ppa;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telnovex.ppa";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 38;
  public static final String VERSION_NAME = "2.49";
  public static final String STRIPE_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";
}
