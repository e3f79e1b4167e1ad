package com.obnolin.vasantorsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obnolin.vasantorsdk";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://apigw.service.example/api/v1/";
}
