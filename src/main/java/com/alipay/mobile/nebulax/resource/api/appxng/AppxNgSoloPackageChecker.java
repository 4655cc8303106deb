/*
 * Decides whether an app should load its new-style solo package instead of the full package. The
 * decision uses the start options, the app's package fields and the "ta_appx2_solo_config" entry
 * from the config service. isUseNewPackage first rejects apps that lack the needed new-package
 * data. It then asks getSoloPackageType for a config verdict. For the try-solo verdict it also
 * asks the resource manager whether a package is available, trying two values of the
 * "appxNgSoloPackageType" extend-info key in turn.
 */
package com.alipay.mobile.nebulax.resource.api.appxng;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.CollectionUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ParcelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class AppxNgSoloPackageChecker {

    /**
     * Possible verdicts of getSoloPackageType. forceSolo always selects the new package,
     * forceTotal never does, and trySolo leaves the choice to a resource-availability probe.
     */
    enum SoloPackageType {
        forceSolo,
        trySolo,
        forceTotal,
    }

    /**
     * Writes the type into the model's extend-info map, so resourceManager.isAvailable can read
     * it. Only the model returned by parcelAndUnParcel is passed here, not the caller's
     * oldAppModel.
     */
    private static void setSoloPackageType(AppModel appModel, int type) {
        Map<String, Object> extendInfos = appModel.getExtendInfos();
        extendInfos.put("appxNgSoloPackageType", type);
    }

    /**
     * Returns true only if every precondition passes and the config verdict allows the new
     * package. Any null model, null options, or missing URL or size gives false before the config
     * is read.
     */
    public static boolean isUseNewPackage(AppModel oldAppModel, Bundle options) {
        if (oldAppModel == null || oldAppModel.getAppInfoModel() == null) {
            return false;
        }
        AppInfoModel appModel = oldAppModel.getAppInfoModel();
        if (options == null || appModel == null) {
            RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo" ,"appx-ng check use solo package disable by appinfo model is null");
            return false;
        }
        String enabledSolo = BundleUtils.getString(options, "appxRouteFramework");
        boolean isNewPacakge = "YES".equalsIgnoreCase(enabledSolo);
        RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo", " isNewPacakge " + isNewPacakge);
        if (!isNewPacakge || TextUtils.isEmpty(appModel.getNewPackageUrl()) || TextUtils.isEmpty(appModel.getNewPackageSize())) {
            RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo" ,"appx-ng check use solo package disable by newpackageurl or newpackagesize  is empty");
            return false;
        }
        // A dev-source start skips this check, so it may go ahead without a new fallback base URL.
        if (!AppInfoScene.isDevSource(options) && TextUtils.isEmpty(appModel.getNewFallbackBaseUrl())) {
            RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo" ,"appx-ng check use solo package disable by new fallbackBaseUrl  is empty");
            return false;
        }
        // If the app declares subpackages but has no new subpackages, the new package is refused.
        // An app with no subpackages passes.
        if (!CollectionUtils.isEmpty(appModel.getSubPackages()) && CollectionUtils.isEmpty(appModel.getNewSubPackages())) {
            RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo" ,"appx-ng check use solo package disable by newSubpackages is empty");
            return false;
        }

        if (!CollectionUtils.isEmpty(appModel.getPlugins())) {
            // plugins do not change the result
        }
        SoloPackageType type = getSoloPackageType(appModel.getAppId());
        RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo" , " soloPackageType is " + type);
        // Trace for trySolo: if type 1 is available, the result is true. If not, and type 0 is
        // available, the result is false. If neither is available, the result is still true.
        if (type == SoloPackageType.trySolo) {
            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            AppModel cloneApp = ParcelUtils.parcelAndUnParcel(oldAppModel);
            boolean available = false;
            setSoloPackageType(cloneApp, 1);
            if (resourceManager.isAvailable(cloneApp)) {
                available = true;
            } else {
                setSoloPackageType(cloneApp, 0);
                if (resourceManager.isAvailable(cloneApp)) {
                    RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo" ,"appx-ng check use solo package disable by tryconfig，while newpackage is not available ,package url is availabe ");
                    available = false;
                } else {
                    available = true;
                }
            }
            return available;
        } else if (type == SoloPackageType.forceSolo) {
            return true;
        } else {
            RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo" ,"appx-ng check use solo package disable by config");
            return false;
        }
    }

    /**
     * The lists are checked in a fixed order, deny_list, then allow_list, then try_allow_list, so
     * the first list that matches wins. For example, with deny_list ["all"] and allow_list ["a1"],
     * app "a1" gets forceTotal. The string "all" in any list matches every app. A missing config
     * or no match also gives forceTotal.
     */
    private static SoloPackageType getSoloPackageType(String appId) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        JSONObject configItems = configService.getConfigJSONObject("ta_appx2_solo_config");
        if (configItems != null) {
            JSONArray denyList = JSONUtils.getJSONArray(configItems, "deny_list", null);
            if (denyList != null && (denyList.contains(appId) || denyList.contains("all"))){
                return SoloPackageType.forceTotal;
            }

            JSONArray allowList = JSONUtils.getJSONArray(configItems, "allow_list", null);
            if (allowList != null && (allowList.contains(appId) || allowList.contains("all"))){
                return SoloPackageType.forceSolo;
            }

            JSONArray tryAllowList = JSONUtils.getJSONArray(configItems, "try_allow_list", null);
            if (tryAllowList != null && (tryAllowList.contains(appId) || tryAllowList.contains("all"))){
                return SoloPackageType.trySolo;
            }
        }

        return SoloPackageType.forceTotal;
    }
}
