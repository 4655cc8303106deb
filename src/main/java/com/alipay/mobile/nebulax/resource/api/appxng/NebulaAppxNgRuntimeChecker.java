/*
 * Gates the appx-ng runtime check with a gray-release switch. The static initializer reads the
 * whitelist config once and registers a listener, so applyCfgValueInner rebuilds the shared static
 * state on every config change. That state is the switch type, the two tiny-app flags, an exact
 * app-id set and a regex set. isUseAppxNg reads the blacklist on every call, then consults that
 * state under the class lock. checkRuntimeVersion passes to the base class's version check only
 * when a debug dev-mode override or isUseAppxNg allows it.
 */
package com.alipay.mobile.nebulax.resource.api.appxng;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.resource.runtime.RuntimeCheckResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.NXSwitchStrategy;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * approute灰度的容器。
 */
@Keep
public class NebulaAppxNgRuntimeChecker extends AppxNgRuntimeChecker {

    private static final String TAG = "AriverRes:NebulaAppxNgRuntimeChecker";

    public static final String CFG_VALUE_ENABLED = "yes";

    private static final String DEVMODE_FORCE_ENABLE = "1";
    private static final String DEVMODE_FORCE_DEFAULT = "0";
    /**
     * Both sets are cleared and refilled by applyCfgValueInner. They are only read or written
     * while holding the NebulaAppxNgRuntimeChecker.class lock.
     */
    private static final Set<String> mAppIdWhiteList = new HashSet<>();
    private static final Set<Pattern> mAppIdWhitePatternList = new HashSet<>();

    private static String APPXNG_ROUTE_WHITELIST = "ta_appxng_90_whitelist";
    private static String APPXNG_ROUTE_BLACKLIST = "ta_appxng_90_blacklist";
    /**
     * 灰度类型：全部开放，部分开放，全部关闭
     * 灰度配置 yes，no 优先于 白名单列表
     */
    @Keep
    public enum Type {
        NONE,
        ALL,
        PARTIAL,
    }

    /**
     * Defaults to ALL. A null or empty whitelist config leaves it ALL, so every non-blacklisted
     * app is enabled.
     */
    private static Type mSwitchType = Type.ALL;
    private static boolean mTinyInnerEnabled = false;
    private static boolean mTinyOuterEnabled = false;

    static {
        // getConfig returns the current value, and the listener re-runs the same parser on later
        // changes. Both paths go through applyCfgValueInner, so they give identical state.
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        String config = rvConfigService.getConfig(APPXNG_ROUTE_WHITELIST, null, new RVConfigService.OnConfigChangeListener() {
            @Override
            public void onChange(String newValue) {
                applyCfgValueInner(newValue);
            }
        });
        applyCfgValueInner(config);
    }

    public NebulaAppxNgRuntimeChecker(String appId) {
        super(appId);
    }

    /**
     * Resets all state before parsing, so keys missing from the new value fall back to defaults.
     * Unknown keys are ignored. The whole rebuild runs under the class lock, so a reader never
     * sees a half-built whitelist.
     */
    private static void applyCfgValueInner(String newValue) {
        synchronized (NebulaAppxNgRuntimeChecker.class) {
            RVLogger.d(TAG, "applyCfgValue: " + newValue);
            // 先清空全部配置
            mSwitchType = Type.ALL;
            mAppIdWhiteList.clear();
            mAppIdWhitePatternList.clear();
            mTinyInnerEnabled = false;
            mTinyOuterEnabled = false;
            // Returns with the ALL default still in place, not NONE.
            if (newValue == null || newValue.length() == 0) {
                return;
            }
            JSONObject jsonObject = JSONUtils.parseObject(newValue);
            if (jsonObject == null) {
                return;
            }
            for (Map.Entry<String, Object> objectEntry : jsonObject.entrySet()) {
                Object configValue = objectEntry.getValue();
                if (configValue != null) {
                    // Each key is parsed in its own try block. A wrong value type, such as a
                    // boolean for "tiny_inner", throws a ClassCastException. That exception is
                    // logged, only that key is skipped, and the other keys still apply.
                    try {
                        String configKey = objectEntry.getKey();
                        switch (configKey) {
                            case "tiny_inner":
                                mTinyInnerEnabled = CFG_VALUE_ENABLED.equalsIgnoreCase(((String) configValue).trim());
                                break;
                            case "tiny_outer":
                                mTinyOuterEnabled = CFG_VALUE_ENABLED.equalsIgnoreCase(((String) configValue).trim());
                                break;
                            case "white_list": {
                                JSONArray jsonArray = (JSONArray) configValue;
                                final int size = jsonArray.size();
                                for (int i = 0; i < size; i++) {
                                    mAppIdWhiteList.add(jsonArray.getString(i).trim());
                                }
                                break;
                            }
                            case "white_list_reg": {
                                JSONArray jsonArray = (JSONArray) configValue;
                                final int size = jsonArray.size();
                                for (int i = 0; i < size; i++) {
                                    mAppIdWhitePatternList.add(PatternUtils.compile(jsonArray.getString(i).trim()));
                                }
                                break;
                            }
                        }
                    } catch (Throwable t) {
                        RVLogger.e(TAG, "parseConfig error!", t);
                    }
                }
            }
            // 根据灰度配置更新开关类型
            if (mTinyOuterEnabled && mTinyInnerEnabled) {
                mSwitchType = Type.ALL;
            } else if (jsonObject.size() == 0) {
                mSwitchType = Type.NONE;
            } else {
                mSwitchType = Type.PARTIAL;
            }
        }
    }

    @Override
    protected String getRuntimeVersion() {
        // Takes the version from the global package pool first. It falls back to the app model
        // held by the app-info manager and may return null if neither has a version.
        ResourcePackage globalPackage = GlobalPackagePool.getInstance().getPackage(getRuntimeAppId());
        String version = globalPackage != null ? globalPackage.version() : null;
        if (TextUtils.isEmpty(version)) {
            AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(getRuntimeAppId()));
            if (appModel != null) {
                version = appModel.getAppVersion();
            }
            RVLogger.d(TAG, "globalPackagePool is empty,getVersion from AppInfoManager\t " + getRuntimeAppId()
                + "\t version is\t " + (TextUtils.isEmpty(version) ? "null" : version));
        }
        return version;
    }

    /**
     * 获取灰度开关类型
     */
    public static Type getSwitchType() {
        synchronized (NebulaAppxNgRuntimeChecker.class) {
            return mSwitchType;
        }
    }

    /**
     * A null app id or a blacklist match returns false before the switch type is considered. So
     * the blacklist overrides ALL and every whitelist.
     */
    public boolean isUseAppxNg(String appId) {
        if (appId == null) {
            return false;
        }
        //首先如果存在黑名单，则不允许使用appxNg
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // The blacklist is fetched from config on each call, not cached. Matching is exact only;
        // unlike the solo checker, "all" here has no wildcard meaning.
        JSONArray blackList = configService.getConfigJSONArray(APPXNG_ROUTE_BLACKLIST);
        if (blackList != null && blackList.contains(appId)) {
            return false;
        }

        // Holding the lock across the whole switch keeps the switch type, flags and sets from one
        // config version. getSwitchType takes the same lock again, which Java allows.
        synchronized (NebulaAppxNgRuntimeChecker.class) {
            switch (getSwitchType()) {
                case ALL:
                    RVLogger.d(TAG, appId + " enabled by all");
                    return true;
                case PARTIAL: {
                    // In PARTIAL mode the checks run in order: tiny inner, tiny outer, the exact
                    // id set, then each regex. Each regex must match the whole app id.
                    if (mTinyInnerEnabled && NXSwitchStrategy.isInnerTinyAppId(appId)) {
                        RVLogger.d(TAG, appId + " match tinyInnerEnabled!");
                        return true;
                    } else if (mTinyOuterEnabled && NXSwitchStrategy.isOuterTinyAppId(appId)) {
                        RVLogger.d(TAG, appId + " match tinyOuterEnabled!");
                        return true;
                    } else {
                        boolean isInWhiteList = mAppIdWhiteList.contains(appId);
                        RVLogger.d(TAG, appId + " partial open value: " + isInWhiteList);
                        if (isInWhiteList) {
                            return true;
                        } else {
                            for (Pattern appIdPattern: mAppIdWhitePatternList) {
                                if (appIdPattern.matcher(appId).matches()) {
                                    RVLogger.d(TAG, appId + " partial open by regex: " + appIdPattern);
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
                default:
                case NONE:
                    RVLogger.d(TAG, appId + " not enabled by none");
                    return false;
            }
        }
    }

    /**
     * Outside debug builds, this always returns "0". In debug builds, the shared-preference value
     * is used and defaults to "0".
     */
    private String getAppxNgDevMode() {
        String appxNgDevMode = DEVMODE_FORCE_DEFAULT;
        if (RVKernelUtils.isDebug()) {
            appxNgDevMode = PreferenceManager.getDefaultSharedPreferences(ProcessUtils.getContext()).getString("appxroute_dev_mode_settings", DEVMODE_FORCE_DEFAULT);
        }
        return appxNgDevMode;
    }

    @Override
    public RuntimeCheckResult checkRuntimeVersion(AppModel appModel, Bundle startParmas) {
        String appxNgDevMode = getAppxNgDevMode();
        // Mode "0" defers to isUseAppxNg, mode "1" forces the base check for every app, and any
        // other mode falls to the else branch. For example, mode "0" with a blacklisted app
        // returns the fixed result built with false, true and "0".
        if (DEVMODE_FORCE_DEFAULT.equalsIgnoreCase(appxNgDevMode) && isUseAppxNg(appModel.getAppId())) {
            return super.checkRuntimeVersion(appModel, startParmas);
        } else if (DEVMODE_FORCE_ENABLE.equalsIgnoreCase(appxNgDevMode)) {
            return super.checkRuntimeVersion(appModel, startParmas);
        } else {
            RVLogger.d(TAG, "app-ng config not match ");
            return new RuntimeCheckResult(false, true, DEVMODE_FORCE_DEFAULT);
        }
    }

    /**
     * Returns a fixed string rather than a version read from the app; the same holds for the two
     * getters below.
     */
    @Override
    public String getRuntimeSupportMin() {
        return "webRuntimeSupportMin";
    }

    @Override
    public String getRuntimeSupportMax() {
        return "webRuntimeSupportMax";
    }

    @Override
    public String getRuntimeRequired() {
        return "appxRuntimeRequired";
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
