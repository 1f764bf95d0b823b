package com.alrino.fgtfgt.gb.gp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alrino.fgtfgt.gb.gp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 318;
  public static final String VERSION_NAME = "318";
}
