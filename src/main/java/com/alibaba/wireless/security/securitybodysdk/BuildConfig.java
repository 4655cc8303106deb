package com.alibaba.wireless.security.securitybodysdk;

import com.taobao.verify.Verifier;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.alibaba.wireless.security.securitybodysdk";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "internal";
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0";

    public BuildConfig() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
