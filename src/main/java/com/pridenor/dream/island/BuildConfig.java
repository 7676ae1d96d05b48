package com.pridenor.dream.island;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pridenor.dream.island";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 50600;
    public static final String VERSION_NAME = "5.6.0";
}
