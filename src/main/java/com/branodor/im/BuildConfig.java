package com.branodor.im;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branodor.im";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3441;
  public static final String VERSION_NAME = "3.4.41";
  public static final String UTSVersion = "36373844303939";
  public static final String OAK = "YOUR_OAK";
}
