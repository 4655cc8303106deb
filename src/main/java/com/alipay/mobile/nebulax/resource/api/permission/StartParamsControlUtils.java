/*
 * Removes start parameters whose keys appear in a permission table, working on an Android Bundle,
 * a fastjson JSONObject or a plain Map in place, when the caller's trust level or a scope derived
 * from URL host, app id and app type does not meet that key's rule. The table is built once per
 * process by initPermissionMap from a preset JSON string overlaid with a config entry, and only
 * when a config switch is on; both results stay in static fields. Every check method calls
 * initPermissionMap first, then walks the keys with a removing iterator, applying white list,
 * black list, trust and scope in that order.
 */
package com.alipay.mobile.nebulax.resource.api.permission;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.permission.api.proxy.DomainConfigProxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebulax.resource.api.ResourceConst;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;

import java.util.Iterator;
import java.util.Map;

public class StartParamsControlUtils {
    private static final String TAG = "AriverRes:NebulaX:StartParamsControlUtils";

    /**
     * Preset rule table as JSON text: three keys, each with trust, scope, white_list and
     * black_list fields.
     */
    private static String presetPermissionStr;
    /**
     * Merged rule table keyed by parameter name; stays null while the switch is off and is never
     * rebuilt once set.
     */
    private static JSONObject permissionMap;
    /**
     * Null means initPermissionMap has not run yet; afterwards it holds the switch value read that
     * one time.
     */
    private static Boolean switchEnabled;

    public static String getPresetPermissionStr() {
        if (presetPermissionStr == null) {
            presetPermissionStr = "{\"a\":{\"trust\":\"trust_none\",\"scope\":\"scope_all\", \"white_list\":[],\"black_list\":[\"20000127\"]},"
                    + "\"b\":{\"trust\":\"trust_none\",\"scope\":\"scope_all\", \"white_list\":[],\"black_list\":[]},"
                    + "\"c\":{\"trust\":\"trust_none\",\"scope\":\"scope_all\", \"white_list\":[],\"black_list\":[]}}";
        }
        return presetPermissionStr;
    }

    /**
     * Synchronized so concurrent first callers read config and build the table once; later calls
     * stop at the first check because switchEnabled is no longer null.
     */
    public static synchronized void initPermissionMap() {
        if (switchEnabled != null) {
            return;
        }
        // Compared case-insensitively with yes and defaulting to no, so a missing config entry
        // leaves control off.
        switchEnabled = "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_enableControlStartParams", "no"));
        if (!switchEnabled) {
            RVLogger.d(TAG, "can't control start params because of switch");
            return;
        }

        if (permissionMap == null) {
            permissionMap = new JSONObject();

            String presetPermissionStr = getPresetPermissionStr();
            String permissionStr = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_startParamsPermission", null);

            JSONObject presetPermission = JSONUtils.parseObject(presetPermissionStr);
            JSONObject permission = JSONUtils.parseObject(permissionStr);

            // Config entries replace preset entries per key: putAll swaps the whole rule object of
            // a matching key, so fields of the preset rule are not merged into it.
            if (permission != null && !permission.isEmpty()) {
                presetPermission.putAll(permission);
            }

            if (presetPermission != null && !presetPermission.isEmpty()) {
                permissionMap.putAll(presetPermission);
            }
        }
    }

    /**
     * 内容安全单元用于magic check 的permissionCheck方法
     */
    public static void checkMagicOptions(Map options, String url, String appId) {
        // There is no explicit switch check here; with the switch off permissionMap stays null, so
        // the guard below skips all removal.
        initPermissionMap();
        PermissionScope permissionScope = getPermissionScope(url, appId);
        if (options != null && options.size() > 0 && permissionMap != null && !permissionMap.isEmpty()) {
            Iterator iterator = options.keySet().iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                if (o instanceof String && permissionMap.keySet().contains((String) o)) {
                    JSONObject custom_define_permission = JSONUtils.getJSONObject(permissionMap, (String) o, null);
                    String trust = JSONUtils.getString(custom_define_permission, "trust");
                    String scope = JSONUtils.getString(custom_define_permission, "scope");
                    // Trust is compared against trust_none, the weakest caller level (value 3), so
                    // only keys whose rule is trust_none survive; white and black lists are not
                    // consulted on this path.
                    if (!PermissionTrustLevel.enableTrust(PermissionTrustLevel.fromString(trust), PermissionTrustLevel.trust_none)) {
                        // Removal goes through the iterator, which edits the caller's map in place
                        // without a ConcurrentModificationException.
                        iterator.remove();

                        RVLogger.w(TAG, "remove start params by permission magic check ,trust is not match, key = " + o);
                        continue;
                    }

                    // Example: with an empty url the scope is scope_medium (1); a rule of
                    // scope_low (2) keeps the key because 1 <= 2.
                    if (!PermissionScope.enableScope(PermissionScope.fromString(scope), permissionScope)) {
                        iterator.remove();
                        RVLogger.w(TAG, "remove start params by permission magic check ,scope is not match, key = " + o);
                    }
                }
            }
        }
    }

    /**
     * 内容安全单元用于startParams在objectMap中的permissionCheck方法
     */
    public static void checkStartParamsJson(JSONObject startParams, Bundle stringMap, String appId, String url, PermissionTrustLevel trustLevel, String appTypeStr) {
        initPermissionMap();
        // initPermissionMap has set switchEnabled by this point, so unboxing it does not meet
        // null.
        if (!switchEnabled) {
            RVLogger.d(TAG, "can't control start params because of switch");
            return;
        }

        if (permissionMap == null || permissionMap.isEmpty()) {
            RVLogger.d(TAG, "can't control start params because of permission.isEmpty()");
            return;
        }

        if (stringMap == null || stringMap.size() == 0) {
            RVLogger.d(TAG, "startParams == null");
            return;
        }

        // Both containers are passed, but checkPermission filters the JSON when it is non-empty
        // and only falls back to the Bundle otherwise.
        checkPermission(stringMap, startParams, appId, url, trustLevel, appTypeStr);

    }

    public static void checkStartParams(Bundle startParams, String appId, String url, PermissionTrustLevel trustLevel, String appTypeStr) {
        initPermissionMap();
        if (!switchEnabled) {
            RVLogger.d(TAG, "can't control start params because of switch");
            return;
        }

        // Reaching here with the switch on means initPermissionMap has created the map, so it is
        // non-null.
        if (permissionMap.isEmpty()) {
            RVLogger.d(TAG, "can't control start params because of permission.isEmpty()");
            return;
        }

        if (startParams == null || startParams.size() == 0) {
            RVLogger.d(TAG, "startParams == null");
            return;
        }

        checkPermission(startParams, null, appId, url, trustLevel, appTypeStr);
    }

    public static void checkStartParamsBundle(JSONObject startParams, String appId, String url, PermissionTrustLevel trustLevel, String appTypeStr) {
        initPermissionMap();
        if (!switchEnabled) {
            RVLogger.d(TAG, "can't control start params because of switch");
            return;
        }

        if (permissionMap.isEmpty()) {
            RVLogger.d(TAG, "can't control start params because of permission.isEmpty()");
            return;
        }

        if (startParams == null || startParams.size() == 0) {
            RVLogger.d(TAG, "startParams == null");
            return;
        }

        checkPermission(null, startParams, appId, url, trustLevel, appTypeStr);

    }

    /**
     * Filters whichever container is chosen below; trustLevel is the caller's level and the
     * required scope comes from the app type.
     */
    private static void checkPermission(Bundle startParamsBundle, JSONObject startParamsJson, String appId, String url, PermissionTrustLevel trustLevel, String appTypeStr) {
        RVLogger.d(TAG, "checkPermission appId = " + appId + " , url = " + url + " , appType= " + appTypeStr + " , trustLevel= " + trustLevel);
        AppType appType = AppType.parse(appTypeStr);
        PermissionScope permissionScope;
        // Only WEB_H5 derives scope from url and appId; three app types are fixed at scope_medium
        // and every other type gets scope_all, the widest.
        switch (appType) {
            case WEB_H5:
                permissionScope = getPermissionScope(url, appId);
                break;
            case WEB_TINY_INNER:
            case TINY_GAME:
            case NATIVE_CUBE:
                permissionScope = PermissionScope.scope_medium;
                break;
            default:
                permissionScope = PermissionScope.scope_all;
                break;
        }

        Iterator iterator = null;
        // A non-empty JSON object takes precedence; the Bundle is used only when the JSON is null
        // or empty.
        if (startParamsJson != null && !startParamsJson.isEmpty()) {
            iterator = startParamsJson.keySet().iterator();
        } else if (startParamsBundle != null) {
            iterator = startParamsBundle.keySet().iterator();
        }
        if (iterator == null) return;

        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o instanceof String && StartParamsControlUtils.permissionMap != null && StartParamsControlUtils.permissionMap.containsKey((String) o)) {
                JSONObject custom_define_permission = JSONUtils.getJSONObject(StartParamsControlUtils.permissionMap, (String) o, null);
                String trust = JSONUtils.getString(custom_define_permission, "trust");
                String scope = JSONUtils.getString(custom_define_permission, "scope");
                JSONArray white_list = JSONUtils.getJSONArray(custom_define_permission, "white_list", null);
                JSONArray black_list = JSONUtils.getJSONArray(custom_define_permission, "black_list", null);

                // A white list hit on the URL host or appId keeps the key and skips trust and
                // scope checks; the black list is consulted only when the white list does not
                // match.
                if (white_list != null && !white_list.isEmpty() && (white_list.contains(UrlUtils.getHost(url)) || white_list.contains(appId))) {
                    RVLogger.d(TAG, "start params check in whitelist");
                    continue;
                } else if (black_list != null && !black_list.isEmpty() && (black_list.contains(UrlUtils.getHost(url)) || black_list.contains(appId))) {
                    RVLogger.w(TAG, "remove start params by permission check ,can not trust in blackList, key = " + o);
                    iterator.remove();
                    continue;
                }

                // Example: a rule of trust_medium (1) with caller trust_low (2) gives 2 <= 1,
                // false, so the key is removed.
                if (!PermissionTrustLevel.enableTrust(PermissionTrustLevel.fromString(trust), trustLevel)) {
                    iterator.remove();

                    RVLogger.w(TAG, "remove start params by permission check ,can not trust, key = " + o);
                    continue;
                }

                // Example: a scope_all caller (3) against a scope_medium rule (1) fails 3 <= 1, so
                // the key is removed; scope_all callers pass only scope_all rules.
                if (!PermissionScope.enableScope(PermissionScope.fromString(scope), permissionScope)) {
                    iterator.remove();
                    RVLogger.w(TAG, "remove start params by permission check ,scope is not match, key = " + o);
                }
            }
        }
    }

    /**
     * 根据url的域名和appId确定启动参数允许的权限范围
     */
    private static PermissionScope getPermissionScope(String url, String appId) {
        // An empty url, or an appId outside ResourceConst.containerAppSet, yields scope_medium
        // without any domain lookup.
        PermissionScope permissionScope;
        if (TextUtils.isEmpty(url)) {
            permissionScope = PermissionScope.scope_medium;
        } else if (!ResourceConst.containerAppSet.contains(appId)) {
            permissionScope = PermissionScope.scope_medium;
        } else {
            DomainConfigProxy domainConfigProxy = RVProxy.get(DomainConfigProxy.class);
            // The three domain-group checks give scope_medium, partner domains scope_low, and any
            // other host scope_all, which only scope_all rules accept.
            if (domainConfigProxy.isAlipayDomains(url) || domainConfigProxy.isSeriousAliDomains(url) || domainConfigProxy.isAliDomains(url)) {
                permissionScope = PermissionScope.scope_medium;
            } else if (domainConfigProxy.isPartnerDomains(url)) {
                permissionScope = PermissionScope.scope_low;
            } else {
                permissionScope = PermissionScope.scope_all;
            }
        }
        return permissionScope;
    }

    public static void loggerParams(String appSrc, JSONObject startParams) {
        // Read on every call, with no static caching here; defaults to no, so logging is off
        // unless configured.
        boolean loggerCheckParamEnabled = "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_check_param_autolog", "no"));
        if (loggerCheckParamEnabled) {
            // One log record carries the source plus every startParams entry added as map
            // parameters.
            H5LogData log = H5LogData.seedId("nebulax_options_check").param4()
                    .add("_startparam_src", appSrc)
                    .addMapParam(startParams)
                    ;
            H5LogUtil.logNebulaTech(log);
        }
    }


    /**
     * Scope tiers ordered by value; a higher value in a rule accepts more of the computed scopes.
     */
    public enum PermissionScope {
        scope_none(0),
        scope_medium(1),
        scope_low(2),
        scope_all(3);

        public int value;

        PermissionScope(int value) {
            this.value = value;
        }

        /**
         * A string switch compares with equals; any unrecognised name maps to scope_all, the most
         * permissive rule.
         */
        public static PermissionScope fromString(String name) {
            PermissionScope permissionScope;
            switch (name) {
                case "scope_none":
                    permissionScope = PermissionScope.scope_none;
                    break;
                case "scope_medium":
                    permissionScope = PermissionScope.scope_medium;
                    break;
                case "scope_low":
                    permissionScope = PermissionScope.scope_low;
                    break;
                default:
                    permissionScope = PermissionScope.scope_all;
                    break;
            }
            return permissionScope;
        }

        /**
         * Passes when the computed scope's value does not exceed the rule's value, e.g. rule
         * scope_low (2) accepts none, medium and low.
         */
        public static boolean enableScope(PermissionScope permissionScopeCur, PermissionScope permissionScopeMax) {
            return permissionScopeMax.value <= permissionScopeCur.value;
        }
    }

    /**
     * Trust tiers where a lower value is a stronger caller; a rule's value is the weakest caller
     * it admits.
     */
    public enum PermissionTrustLevel {
        trust_high(0),
        trust_medium(1),
        trust_low(2),
        trust_none(3);
        public int value;

        PermissionTrustLevel(int value) {
            this.value = value;
        }

        /**
         * Unrecognised names map to trust_none, which admits callers at every level.
         */
        public static PermissionTrustLevel fromString(String name) {
            PermissionTrustLevel permissionTrustLevel;
            switch (name) {
                case "trust_high":
                    permissionTrustLevel = PermissionTrustLevel.trust_high;
                    break;
                case "trust_medium":
                    permissionTrustLevel = PermissionTrustLevel.trust_medium;
                    break;
                case "trust_low":
                    permissionTrustLevel = PermissionTrustLevel.trust_low;
                    break;
                default:
                    permissionTrustLevel = PermissionTrustLevel.trust_none;
                    break;
            }
            return permissionTrustLevel;
        }

        /**
         * Passes when the caller's value does not exceed the rule's, e.g. rule trust_low (2)
         * admits high, medium and low callers but not trust_none.
         */
        public static boolean enableTrust(PermissionTrustLevel trustLevelCur, PermissionTrustLevel trustLevelMax) {
            return trustLevelMax.value <= trustLevelCur.value;
        }

    }
}
