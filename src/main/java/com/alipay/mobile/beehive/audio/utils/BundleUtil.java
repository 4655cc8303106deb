/*
 * Static helpers: a prefix test for rtmp URLs, the current user id with a provider fallback, a
 * shape test for 32-character ids, and resolution of an app id from an H5 event through several
 * fallbacks that end in a fixed mock value.
 */
package com.alipay.mobile.beehive.audio.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;

public class BundleUtil {
    private static BundleLogger sLogger = BundleLogger.getLogger(BundleUtil.class.getSimpleName());
    public static boolean isRTMP(final String videoUrl) {
        return !TextUtils.isEmpty(videoUrl) && videoUrl.length() >= 4 && videoUrl.substring(0, 4).equalsIgnoreCase("rtmp");
    }
    /**
     * 获取当前用户登陆Id
     * @return
     */
    public static String getUserId(){
        // The log context's user id is tried first. The H5 login provider is asked only when that
        // id is empty, and the result can still be null or empty.
        String id = LoggerFactory.getLogContext().getUserId();
        if(TextUtils.isEmpty(id)){
            H5LoginProvider pro = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
            if (pro != null) {
                id = pro.getUserId();
            }
        }
        return id;
    }

    /**
     * Accepts any 32-character string that does not start with http, the file separator, file or
     * content. A 32-character hex string passes, while a 31-character one fails.
     */
    public static boolean isDjangoId(String rPath) {
        if(TextUtils.isEmpty(rPath)){
            return false;
        }
        if(rPath.length() != 32){
            return false;
        }
        if(rPath.startsWith("http")){
            return false;
        }
        if(rPath.startsWith(File.separator) || rPath.startsWith("file")){
            return false;
        }
        if(rPath.startsWith("content")){
            return false;
        }
        return true;
    }


    /**
     * event must be non-null. Sources are tried in order: page params appId,
     * MINI-PROGRAM-WEB-VIEW-TAG, the page data's app id, then parentAppId, and the first non-empty
     * one wins. With no page, or no hit, the result is MOCK_APP_ID, so it is never empty.
     */
    public static String getAppId(H5Event event) {
        String appId = null;
        if (event.getH5page() != null) {
            appId = com.alipay.mobile.nebula.util.H5Utils.getString(event.getH5page().getParams(), "appId");

            if (TextUtils.isEmpty(appId)){
                appId = com.alipay.mobile.nebula.util.H5Utils.getString(event.getH5page().getParams(),"MINI-PROGRAM-WEB-VIEW-TAG");
                sLogger.d("Get APP_ID path2 = " + appId);
            }

            if(TextUtils.isEmpty(appId)){
                if(event.getH5page().getPageData() != null){
                    appId = event.getH5page().getPageData().getAppId();
                    sLogger.d("Get APP_ID path3 = " + appId);
                }
            }
            if(TextUtils.isEmpty(appId)){
                if(event.getH5page().getParams() != null){
                    appId = com.alipay.mobile.nebula.util.H5Utils.getString(event.getH5page().getParams(), "parentAppId");
                    sLogger.d("Get APP_ID path4 = " + appId);
                }
            }
        }
        if (TextUtils.isEmpty(appId)) {
            appId = "MOCK_APP_ID";
            sLogger.w("mock appId!");
        }
        return appId;
    }
}
