package com.dalrelio.photobaby;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.dalrelio.photobaby";
    public static final String SUBSCRIBE_1_MONTH_ID = "noads_1month";
    public static final int VERSION_CODE = 29;
    public static final String VERSION_NAME = "1.16.3";
}
