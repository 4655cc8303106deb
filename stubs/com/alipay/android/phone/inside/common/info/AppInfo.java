// Stand-in for the Inside SDK's app info (not served by any registry; its methods keep the SDK's
// scrambled names): i() is the JSON info of the Alipay app the SDK works with; no such app is
// bound in this build, so it is empty.
package com.alipay.android.phone.inside.common.info;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo a() {
        return INSTANCE;
    }

    public String i() {
        return "";
    }
}
