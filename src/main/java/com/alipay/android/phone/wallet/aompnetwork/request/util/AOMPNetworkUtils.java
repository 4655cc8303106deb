/*
 * Static helpers for network requests. They turn a JSON request body into a URL-encoded key=value
 * string and read boolean flags from the app's extendInfos paramMap. They also resolve the plugin
 * named in an H5 event and decide whether a request takes the security-cloud path. Each flag can
 * be read from an App directly or from an H5Event; in the H5Event case the AppModel is taken from
 * the Page's scene params under "appInfo", and only NebulaX pages count. isUseSecurityCloudRequest
 * chains the plugin lookup with the trust-tag check. No state is kept between calls.
 */
package com.alipay.android.phone.wallet.aompnetwork.request.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.storage.PluginStore;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AOMPNetworkUtils {
    public static final String NETWORK_LOG_SIGNATURE = "signature";

    /**
     * Returns the UTF-8 URL-encoding of text, so "a b&c" becomes "a+b%26c"; if the encoding is
     * refused it logs and returns the empty string instead of throwing.
     */
    private static String urlEncodeValue(String text) {
        String result = "";
        try {
            result = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            H5Log.e("AOMPNetworkUtils", "request 中文encode错误 text = " + text);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * contentType 为 application/json 时，将 JSON 参数的值 urlencode 后拼成 key=value&key=value 形式
     */
    public static String assembleUrl(String paramStr, String contentType) {
        // Any content type other than application/json, compared ignoring case, is returned
        // untouched, so form-style bodies pass straight through.
        if (!"application/json".equalsIgnoreCase(contentType)) {
            return paramStr;
        }
        JSONObject jsonObj = JSONObject.parseObject(paramStr);
        // A missing or empty JSON object yields null rather than an empty string, so callers must
        // handle a null body.
        if (jsonObj == null || jsonObj.size() == 0) {
            return null;
        }
        // Values are encoded in place so that commas, colons and quotes inside them become %2C,
        // %3A and %22 and survive the text substitutions below; null values are skipped.
        for (String key : jsonObj.keySet()) {
            String value = jsonObj.getString(key);
            if (value == null) {
                continue;
            }
            String encode = urlEncodeValue(value);
            jsonObj.put(key, encode);

        }
        // The encoded object is flattened by plain text substitution: the outer braces are
        // dropped, then JSON separators become query separators. Trace: {"name":"a b","n":1}
        // becomes {"name":"a+b","n":"1"}, then name=a+b&n=1, in the object's key order.
        String kvStr = jsonObj.toString();
        kvStr = kvStr.substring(1, kvStr.length() - 1);
        kvStr = kvStr.replace(",", "&");
        kvStr = kvStr.replace(":", "=");
        kvStr = kvStr.replace("\"", "");
        return kvStr;
    }

    /**
     * 通过appinfo中的paramMap参数，判断当前小程序是否需要自动登录
     */
    public static Boolean enableAutoLogin(App app) {
        // A null app gives false.
        if (app == null) {
            return false;
        }
        // The flag is on only when extendInfos.paramMap.havanaAutoLogin is exactly "true". A
        // missing AppModel, extendInfos, paramMap or key gives false, and so does "TRUE".
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null || appModel.getExtendInfos() == null) {
            return false;
        }
        JSONObject paramMap = JSONUtils.getJSONObject(appModel.getExtendInfos(), "paramMap", null);
        String autoLogin = JSONUtils.getString(paramMap, "havanaAutoLogin");
        RVLogger.d("AOMPNetworkUtils", "havanaAutoLogin = " + autoLogin);

        return TextUtils.equals("true", autoLogin);
    }

    /**
     * Applies the same check as the App overload, but the AppModel comes from the Page's scene
     * params under "appInfo". A null page, a non-Page or a non-NebulaX page gives false.
     */
    public static Boolean enableAutoLogin(H5Event h5Event) {
        if (h5Event == null) {
            return false;
        }
        if (h5Event.getH5page() instanceof Page) {
            if (h5Event.getH5page().isNebulaX()) {
                AppModel appModel = (AppModel) BundleUtils.getParcelable(((Page) h5Event.getH5page()).getSceneParams(), "appInfo");
                if (appModel == null) {
                    return false;
                }
                JSONObject paramMap = JSONUtils.getJSONObject(appModel.getExtendInfos(), "paramMap", null);
                String autoLogin = JSONUtils.getString(paramMap, "havanaAutoLogin");
                RVLogger.d("AOMPNetworkUtils", "havanaAutoLogin = " + autoLogin);
                return TextUtils.equals("true", autoLogin);
            }
        }


        return false;
    }

    /**
     * Extracts the charset token from a Content-Type style string: "text/html; charset=\"gbk\""
     * gives gbk and "application/json;charset=utf-8" gives utf-8, with the optional quotes left
     * out of the capture. Returns "" when no charset is present, and "UTF-8" only when matching
     * throws, as for a null input.
     */
    public static String getCharsetString(String str) {
        String charset = "";
        try {
            String patternString = "charset=['\"]?(?<code>[a-zA-Z0-9\\\\-]+)['\"]?";
            Pattern pt = Pattern.compile(patternString);
            Matcher matcher = pt.matcher(str);
            if (matcher.find()) {
                // group 1 is the named group code, the pattern's only capturing group.
                return matcher.group(1);
            }
        } catch (Exception e) {
            charset = "UTF-8";
        }
        return charset;
    }

    /**
     * Reads the plugin id carried in the event's __appxDomain parameter; h5Event must not be null.
     */
    public static String getPluginId(H5Event h5Event) {
        JSONObject data = h5Event.getParam();
        return JSONUtils.getString(data, "__appxDomain");
    }

    /**
     * Looks the id up in the App's PluginStore. An empty id, a null app, the ids "app" or "appx"
     * in any case, or a store with no plugin map all give null.
     */
    public static PluginModel getPluginModelFromApp(String pluginId, App app) {
        if (TextUtils.isEmpty(pluginId) || app == null) {
            return null;
        }
        if ("app".equalsIgnoreCase(pluginId) || "appx".equalsIgnoreCase(pluginId)) {
            return null;
        }
        RVLogger.d("AOMPNetworkUtils", "getTargetPluginModel got pluginId: " + pluginId);
            PluginStore pluginStore = app.getData(PluginStore.class, true);
            if (pluginStore != null && pluginStore.getAllPlugins() != null) {
            return pluginStore.getAllPlugins().get(pluginId);
        }
        return null;
    }

    /**
     * Uses the same paramMap lookup as enableAutoLogin(App), for the key
     * securityCloudAuthTrustTag, which must be exactly "true".
     */
    public static Boolean getSecurityCloudAuthTrustTag(App app) {
        if (app == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null || appModel.getExtendInfos() == null) {
            return false;
        }
        JSONObject paramMap = JSONUtils.getJSONObject(appModel.getExtendInfos(), "paramMap", null);
        String securityCloudAuthTrustTag = JSONUtils.getString(paramMap, "securityCloudAuthTrustTag");

        return TextUtils.equals("true", securityCloudAuthTrustTag);
    }

    /**
     * Event-based variant that checks NebulaX Pages only; when extendInfos is missing, the tag
     * stays empty and the result is false.
     */
    public static Boolean getSecurityCloudAuthTrustTag(H5Event h5Event) {
        if (h5Event == null) {
            return false;
        }
        if (h5Event.getH5page().isNebulaX()) {
            if (h5Event.getH5page() instanceof Page) {
                AppModel appModel = (AppModel) BundleUtils.getParcelable(((Page) h5Event.getH5page()).getSceneParams(),
                        "appInfo");
                if (appModel == null) {
                    return false;
                }
                String securityCloudAuthTrustTag = "";
                JSONObject extendInfos = appModel.getExtendInfos();
                if (extendInfos != null) {
                    JSONObject paramMap = JSONUtils.getJSONObject(extendInfos, "paramMap", null);
                    securityCloudAuthTrustTag = JSONUtils.getString(paramMap, "securityCloudAuthTrustTag");
                }

                return TextUtils.equals("true", securityCloudAuthTrustTag);
            }
        }
        return false;
    }

    /**
     * 通过event参数中的__appxDomain获取对应的PluginModel
     */
    public static PluginModel getTargetPluginModel(H5Event h5Event) {
        // Combines getPluginId with the PluginStore lookup from getPluginModelFromApp, taking the
        // App from the event's Page. The same empty, "app" and "appx" ids give null, as does any
        // non-NebulaX or non-Page page.
        JSONObject data = h5Event.getParam();
        String pluginId = JSONUtils.getString(data, "__appxDomain");
        if (TextUtils.isEmpty(pluginId)) {
            return null;
        }
        if ("app".equalsIgnoreCase(pluginId) || "appx".equalsIgnoreCase(pluginId)) {
            return null;
        }
        H5Log.d("AOMPNetworkUtils", "getTargetPluginModel got pluginId: " + pluginId);
        if (h5Event.getH5page().isNebulaX()) {
            if (h5Event.getH5page() instanceof Page) {
                App nxApp = ((Page) h5Event.getH5page()).getApp();
                PluginStore pluginStore = nxApp.getData(PluginStore.class, true);
                if (pluginStore != null && pluginStore.getAllPlugins() != null) {
                    return pluginStore.getAllPlugins().get(pluginId);
                }
            }
        }
        return null;
    }

    /**
     * app内网络安全云开关
     */
    public static boolean isUseSecurityCloudRequest(String pluginId, App nxApp) {
        // nxApp must not be null. A start param securityCloud of exactly "YES" turns the switch on
        // at once; any other start value falls through to the plugin check rather than forcing it
        // off.
        Bundle startParams = nxApp.getStartParams();
        if (startParams == null) {
            return false;
        }
        //appx内有启动参数，以这个启动参数为准
        if (startParams.containsKey("securityCloud") && TextUtils.equals("YES", startParams.getString("securityCloud"))) {
            return true;
        }
        //无启动参数，以插件包为准
        if (TextUtils.isEmpty(pluginId)) {
            return false;
        }
        PluginModel pluginModel = getPluginModelFromApp(pluginId, nxApp);
        if (pluginModel != null) {
            JSONObject extendJSONObj = pluginModel.getExtendInfo();
            if (extendJSONObj != null) {
                JSONObject launchParams = extendJSONObj.getJSONObject("launchParams");
                if (launchParams != null && "YES".equalsIgnoreCase(launchParams.getString("securityCloud")) && getSecurityCloudAuthTrustTag(nxApp)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends an AntEvent with a fixed event id and biz type "middle", carrying the source app id
     * and referer URL as ext params; nothing is returned.
     */
    public static void recordSystemNetworkUsed(String sourceAppId, String refererUrl) {
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("1010316");
        builder.setBizType("middle");
        builder.setLoggerLevel(2);
        builder.addExtParam("source_appid", sourceAppId);
        builder.addExtParam("referer_url", refererUrl);
        AntEvent event = builder.build();
        event.send();
    }
}
