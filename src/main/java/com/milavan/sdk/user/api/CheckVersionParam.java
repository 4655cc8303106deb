/*
 * Request for the version check method, which parses into a VersionDataResponse. It sends the
 * caller's cp code with a fixed current version, a fixed device type and the device user agent,
 * plus the session and version fields from ApiBaseParam.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.litesuits.http.request.param.HttpParam;

public class CheckVersionParam extends ApiBaseParam<VersionDataResponse> {

    /** 用于区分快递员和不同APP */
    @HttpParam("cp_code")
    private final String cp_code;
    /** 当前运行的版本号 */
    @HttpParam("current_version")
    private final String current_version;
    @HttpParam("device_type")
    private final String device_type;
    @HttpParam("user_agent")
    public String userAgent;

    /**
     *
     * @param cpCode 用于区分快递员和不同APP
     */
    public CheckVersionParam(String cpCode) {
        this.cp_code = cpCode;
        // Fixed here rather than read from the app, so it does not follow the app_version sent by
        // the base class.
        this.current_version = "4.1.3.2rd";
        this.device_type = "2";
        // Needs the SDK's application context when the object is built.
        this.userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
    }

    @Override
    public String methodName() {
        return "milavan.yima.app.version.check";
    }

    @Override
    public String toString() {
        return "CheckVersionParam{" +
                "cp_code='" + cp_code + '\'' +
                ", current_version='" + current_version + '\'' +
                ", device_type='" + device_type + '\'' +
                ", userAgent='" + userAgent + '\'' +
                "} " + super.toString();
    }
}
