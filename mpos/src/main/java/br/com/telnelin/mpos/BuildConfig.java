package br.com.telnelin.mpos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "br.com.telnelin.mpos";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.0.1";
}
