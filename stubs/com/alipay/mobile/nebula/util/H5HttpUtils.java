// Stand-in for the Nebula H5 container's HTTP helpers for mini-app requests (not served by any
// registry): the referer a mini-app request carries. There is no config service and no signing key
// here, so the app-based referer and whole-referer override switches are off and no mini mark is
// made (no mark header is sent).
package com.alipay.mobile.nebula.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Page;

import java.util.Map;

public class H5HttpUtils {

    public static boolean canGetReferWithAppId() {
        return false;
    }

    public static boolean shouldTinyappOverrideAllReferer(String appId) {
        return false;
    }

    public static boolean isAlipayMiniMark() {
        return false;
    }

    /** The signed mark of the app: none without a signing key. */
    public static String getAlipayMiniMark(String appId, String appVersion) {
        return "";
    }

    /** The template a template-based app runs on is known by the template app's id. */
    public static String getTemplateId(String templateAppId) {
        return templateAppId == null ? "" : templateAppId;
    }

    /**
     * The referer of a mini-app request: the page's url without query and fragment; without a page
     * url, the app's own address, https://<appId>/<appVersion>/ (the template's id in place of the
     * app's when the app runs on one).
     */
    public static String getTinyAppRequestReferer(String templateId, String pageUrl, String appId, String appVersion) {
        if (!TextUtils.isEmpty(pageUrl)) {
            return H5Utils.getCleanUrl(pageUrl);
        }
        String id = TextUtils.isEmpty(templateId) ? appId : templateId;
        return "https://" + id + "/" + (appVersion == null ? "" : appVersion + "/");
    }

    /** Puts the referer of the page's mini-app request into the headers. */
    public static void addTinyappRefererToRequest(H5Page page, Map<String, String> headers) {
        if (page == null || headers == null) {
            return;
        }
        Bundle params = page.getParams();
        String appId = H5Utils.getString(params, "appId");
        String appVersion = H5Utils.getString(params, "appVersion");
        String templateId = getTemplateId(H5Utils.getString(params, "templateAppId"));
        headers.put("referer", getTinyAppRequestReferer(templateId, page.getUrl(), appId, appVersion));
    }
}
