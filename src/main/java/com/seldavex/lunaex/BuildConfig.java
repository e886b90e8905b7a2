package com.seldavex.lunaex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.seldavex.lunaex";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1700;
    public static final String VERSION_NAME = "0.17.0";
}
