/*
 * Holds fixed login URLs and reads one OrangeConfig entry under StationConstants keys.
 */
package app.util;

import com.taobao.orange.OrangeConfig;

public class UrlConfig {
    /**
     * 京东登录页面URL
     */
    public static final String LOGIN_URL = "http://home.m.jd.com/myJd/home.action";
    /**
     * 京东登录成功后URL
     */
    public static final String SUCCESS_URL = LOGIN_URL + "?sid=";

    public static String getOrangeConfig(String defaultValue) {
        String config = OrangeConfig.getInstance().getConfig(StationConstants.defaultPage, StationConstants.themeName, defaultValue);
        // A null result from OrangeConfig falls back to the caller's default.
        return config != null ? config : defaultValue;
    }
}
