package com.alipay.android.phone.mobilesdk.logging.build;

/**
 * Automatic generated do not modify it.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.android.phone.mobilesdk.logging";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "2.0.0";
    public static final String BUNDLE_NAME = "android-phone-mobilesdk-logging";
    public static final String BUNDLE_VERSION = "2.0.2.210208163128";
    public static final String PRODUCT_LINE = "InsidePlus";
  }
