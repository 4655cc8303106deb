/*
 * Collects device and app details for reporting. The constructor reads brand, model and OS release
 * from Build, the SDK version from the CourierSDK singleton, and the app's package name, version
 * name and label through the package manager.
 */
package com.milavan.sdk.user.api.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.ApiModel;
import com.litesuits.common.utils.PackageUtil;
import com.taobao.verify.Verifier;

/**
 * 手机信息上报Model
 */

public class UserAgentModel implements ApiModel {
    public static final String APP_ALIPAY = "alipay";
    public static final String APP_DEBANG = "debang";

    public String deviceName;    // 手机厂商
    public String deviceModel;   // 机型
    public String clientType;    // 客户端类型
    public String OSVersion;     // 操作系统版本
    public String packageName;   // 包名
    public String appName;       // 应用名
    public String appVersion;    // 应用版本
    public String sdkVersion;    // SDK版本

    /**
     * context must be non-null, and CourierSDK.instance() must return a usable instance at this
     * point, because both are used without checks; any failure surfaces as an exception from the
     * constructor.
     */
    public UserAgentModel(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Always android for this model.
        this.clientType = "android";
        this.deviceName = Build.BRAND;
        this.deviceModel = Build.MODEL;
        this.OSVersion = Build.VERSION.RELEASE;
        this.sdkVersion = CourierSDK.instance().getSdkVersion();
        // Uses the package of the given context, so the version and label describe the app whose
        // context is passed in.
        this.packageName = context.getPackageName();
        // The result is used without a null check, so getAppPackageInfo must return a PackageInfo here.
        PackageInfo packageInfo = PackageUtil.getAppPackageInfo(context, packageName);
        this.appVersion = packageInfo.versionName;
        // loadLabel returns the label the app declares, falling back to the package name when
        // there is none, as a CharSequence that toString turns into a String.
        this.appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public String toString() {
        return "UserAgentModel{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", clientType='" + clientType + '\'' +
                ", OSVersion='" + OSVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
