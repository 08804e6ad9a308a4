package com.dorrivo.chineseparents.gp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorrivo.chineseparents.gp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 19702;
  public static final String VERSION_NAME = "1.9.7";
  // Fields from build type: release
  public static final java.lang.String CIS_BUILD_UUID="99112cf2-0b2e-4904-9f82-673abda6974e";
}
