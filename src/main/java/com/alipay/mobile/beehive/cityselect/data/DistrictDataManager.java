/*
 * Keeps cached district data (China cities, overseas cities, custom-select cities, region picker
 * and world provinces) in step with target versions published in the
 * "picker_district_data_update_cfg" config. doPreUpdateDistrictData parses that config as JSON
 * and, for each non-empty target field, runs one per-dataset check: skip if SharedPreferences
 * already records that target as applied, skip if the cached file's md5Value sorts at or above the
 * target, otherwise fetch by RPC, store the target on success and log a business event. A success
 * flag with a 24-hour window throttles runs, and any failed dataset, or a change to the config
 * key, clears that flag so the next call runs again. doPreloadCityData separately warms three city
 * caches when a config switch is on.
 */
package com.alipay.mobile.beehive.cityselect.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.api.log.MapLoggerFactory;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.cityselect.util.CityUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.regionpicker.rpc.RegionCacheData;
import com.alipay.mobile.regionpicker.rpc.RegionRpcData;
import com.alipay.mobilelbs.rpc.geo.resp.CustomSelectResponsePB;
import com.alipay.mobilelbs.rpc.geo.resp.GeoSelectResponsePB;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DistrictDataManager {
    private static final String TAG = "DistrictDataManager";

    /**
     * Created when the class loads, so the constructor's ConfigService lookup and listener
     * registration happen at that moment.
     */
    public static DistrictDataManager INSTANCE = new DistrictDataManager();

    /**
     * All five version keys share this one preferences file; each key holds the last target string
     * whose RPC fetch succeeded for one dataset.
     */
    private static final String SP_NAME_DISTRICT_UPDATE = "district_update_sp";
    private static final String SP_KEY_CHINA_UPDATED_VERSION = "china_updated_version";
    private static final String SP_KEY_OVERSEA_UPDATED_VERSION = "oversea_updated_version";
    private static final String SP_KEY_REGION_UPDATED_VERSION = "region_updated_version";
    private static final String SP_KEY_PROVINCE_UPDATED_VERSION = "province_updated_version";
    private static final String SP_KEY_CUSTOM_SELECT_UPDATED_VERSION = "custom_select_updated_version";

    /**
     * Tri-state cache of a config switch: -1 not read yet, 1 on, 0 off. It is read once and then
     * kept, so later changes to the switch are not seen by this instance.
     */
    private int mTryPreloadCityData = -1;

    /**
     * Set to true at the start of a run, not at its end, and cleared when a dataset fails, when
     * the update config changes, or when the window below has passed.
     */
    private boolean mHasDonePreUpdateAllSuccess;
    private long mHasDonePreUpdateAllTime;
    /**
     * 1000*60*60*24 = 86,400,000 ms, a 24-hour window measured from mHasDonePreUpdateAllTime.
     */
    private static final long DEFAULT_EXPIRED_TIME = 1000*60*60*24;

    // 灰度：是否校验未使用到静默更新里
    private int mCheckNotUseForRpc = -1;

    /**
     * Any Throwable here is logged and swallowed; in that case no listener is registered, and the
     * success flag is then cleared only by expiry or by a failed dataset.
     */
    private DistrictDataManager() {
        try {
            ConfigService service = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (service != null) {
                service.addConfigChangeListener(new ConfigService.ConfigChangeListener() {
                    @Override
                    public List<String> getKeys() {
                        return Arrays.asList("picker_district_data_update_cfg");
                    }

                    @Override
                    public void onConfigChange(String key, String value) {
                        // Clearing the flag makes the next doPreUpdateDistrictData run
                        // immediately, even inside the 24-hour window. The timestamp is left alone
                        // because a run sets both fields together.
                        if (TextUtils.equals(key, "picker_district_data_update_cfg")) {
                            LoggerFactory.getTraceLogger().debug(TAG, "onConfigChange: " + key);
                            mHasDonePreUpdateAllSuccess = false;
                        }
                    }
                });
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Each load gets a fresh AtomicBoolean whose outcome is not read, so failures here do not
     * affect the pre-update flag. Loads run in order: custom select, China, overseas.
     */
    public void doPreloadCityData() {
        if (!isTryPreloadOnLogin()) {
            return;
        }

        Application context = LauncherApplicationAgent.getInstance().getApplicationContext();

        CityRpcData.tryLoadCustomSelectCityModel(context, new AtomicBoolean());
        CityRpcData.tryLoadChinaCityModel(context, new AtomicBoolean());
        CityRpcData.tryLoadMainCityPageListOfOversea(context, new AtomicBoolean());
    }

    /**
     * Only the exact config value "1" enables preloading; a missing service, any other value, or
     * an exception resolves to 0.
     */
    private boolean isTryPreloadOnLogin() {
        if (mTryPreloadCityData == -1) {
            try {
                ConfigService service = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (service != null && TextUtils.equals("1", service.getConfig("picker_city_preload_on_login"))) {
                    mTryPreloadCityData = 1;
                } else {
                    mTryPreloadCityData = 0;
                }
            } catch (Throwable e) {
                mTryPreloadCityData = 0;
            }
        }

        return mTryPreloadCityData == 1;
    }

    /**
     * Has a side effect: once the window has passed, it clears the flag. Example: flag set at t=0,
     * queried at t=25h, so 25h ≥ 24h, it returns false and the flag becomes false.
     */
    public boolean hasDonePreUpdateAll() {
        if (mHasDonePreUpdateAllSuccess) {
            if (System.currentTimeMillis() - mHasDonePreUpdateAllTime < DEFAULT_EXPIRED_TIME) {
                return true;
            }
            mHasDonePreUpdateAllSuccess = false;
        }
        return false;
    }

    public void doPreUpdateDistrictData() {
        final long nowTime = System.currentTimeMillis();
        // The flag and time are set before any work, so a second call made while this run is still
        // working returns early instead of starting the same fetches again.
        if (mHasDonePreUpdateAllSuccess && nowTime - mHasDonePreUpdateAllTime < DEFAULT_EXPIRED_TIME) {
            return;
        } else {
            mHasDonePreUpdateAllSuccess = true;
            mHasDonePreUpdateAllTime = nowTime;
        }

        JSONObject jsonObject = getUpdateConfig();
        // With no config, or an empty one, the flag stays true, so no further attempt is made for
        // 24 hours unless the config listener clears it.
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }

        // Defaults are true so a target missing from the config never counts as a failure.
        boolean hasSuccessCity = true;
        boolean hasSuccessOversea = true;
        boolean hasSuccessRegion = true;
        boolean hasSuccessCountry = true;
        boolean hasSuccessCustomSelect = true;

        // Datasets run in this fixed order: city, custom select, oversea, region, country. Each
        // one runs even if an earlier one failed.
        String cityTarget = jsonObject.getString("cityTarget");
        if (!TextUtils.isEmpty(cityTarget)) {
            hasSuccessCity = preUpdateChinaCityData(cityTarget);
        }

        String customSelectTarget = jsonObject.getString("customSelectTarget");
        if (!TextUtils.isEmpty(customSelectTarget)) {
            hasSuccessCustomSelect = preUpdateCustomSelectCityData(customSelectTarget);
        }

        String overseaTarget = jsonObject.getString("overseaTarget");
        if (!TextUtils.isEmpty(overseaTarget)) {
            hasSuccessOversea = preUpdateOverseaCityData(overseaTarget);
        }

        String regionTarget = jsonObject.getString("regionTarget");
        if (!TextUtils.isEmpty(regionTarget)) {
            hasSuccessRegion = preUpdateRegionPickerData(regionTarget);
        }

        String countryTarget = jsonObject.getString("countryTarget");
        if (!TextUtils.isEmpty(countryTarget)) {
            hasSuccessCountry = preUpdateProvincePickerData(countryTarget);
        }

        // One failure clears the flag so the next call runs again; datasets that already succeeded
        // are then skipped cheaply through their stored target.
        if (!hasSuccessCity || !hasSuccessOversea || !hasSuccessRegion || !hasSuccessCountry || !hasSuccessCustomSelect) {
            mHasDonePreUpdateAllSuccess = false;
        }
    }

    /**
     * Returns null when the service is missing, the value is empty, or parsing throws, and callers
     * treat null as "nothing to update".
     */
    private JSONObject getUpdateConfig() {
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                return null;
            }
            String updateConfig = configService.getConfig("picker_district_data_update_cfg");
            if (TextUtils.isEmpty(updateConfig)) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(updateConfig);
            return jsonObject;

        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * target is non-empty here because the caller checks it. Returns true without an RPC when
     * nothing needs fetching, and returns the RPC outcome otherwise.
     */
    private boolean preUpdateChinaCityData(String target) {
        Context context = CityUtils.getContext();
        SharedPreferences versionPreferences = context.getSharedPreferences(SP_NAME_DISTRICT_UPDATE, Context.MODE_PRIVATE);
        String updatedVersion = versionPreferences.getString(SP_KEY_CHINA_UPDATED_VERSION, "");
        // Fast path: this exact target was already fetched successfully, so neither the cache file
        // nor the network is touched.
        if (target.equals(updatedVersion)) {
            return true;
        }

        // The proxy setup runs before the cache read and the RPC in all five update methods.
        RVInitializer.setupProxy(context);
        GeoSelectResponsePB geoSelectResponsePB = CityCacheData.INSTANCE.readChinaCityListPBFromFile(context);
        String currentVersion = geoSelectResponsePB != null ? geoSelectResponsePB.md5Value : "";
        // md5Value can be null; it is turned into "" so compareTo cannot throw, and since "" sorts
        // below any non-empty target, a missing cache always leads to an RPC.
        currentVersion = (currentVersion != null) ? currentVersion : "";
        // String.compareTo is lexicographic, not numeric. Example: target "b" against cached "a"
        // gives a positive result, so the data is fetched. Target "10" against cached "9" gives a
        // negative result, so it is skipped. When the cache is already current this way, the
        // target is not written to preferences.
        if (target.compareTo(currentVersion) <=0) {
            return true;
        }

        RVLogger.d(TAG, "preUpdateChinaCityData: " + currentVersion + " -> " + target);
        AtomicBoolean succ = new AtomicBoolean();
        // The RPC writes its outcome into succ. The model is used only for the reported version,
        // and that version is the model's cityTagVersion, not the target.
        CityCacheData.CityChinaModel cityChinaModel = CityRpcData.loadChinaCityModelByRpc(context, succ);
        if (succ.get()) {
            RVLogger.d(TAG, "preUpdateChinaCityData success: " + target);

            SharedPreferences.Editor edit = versionPreferences.edit();
            edit.putString(SP_KEY_CHINA_UPDATED_VERSION, target);
            // commit() writes synchronously, so the stored target is on disk before the method
            // returns.
            edit.commit();
        }
        reportUpdateDistrictData("cityTarget", cityChinaModel != null ? cityChinaModel.cityTagVersion : "", succ.get());
        return succ.get();
    }

    /**
     * Same decision steps as the China update, but against the overseas cache file and its own
     * preference key.
     */
    private boolean preUpdateOverseaCityData(String target) {
        Context context = CityUtils.getContext();
        SharedPreferences versionPreferences = context.getSharedPreferences(SP_NAME_DISTRICT_UPDATE, Context.MODE_PRIVATE);
        String updatedVersion = versionPreferences.getString(SP_KEY_OVERSEA_UPDATED_VERSION, "");
        if (target.equals(updatedVersion)) {
            return true;
        }

        RVInitializer.setupProxy(context);
        GeoSelectResponsePB geoSelectResponsePB = CityCacheData.INSTANCE.readMainGeoSelectResponseOfOverseaFromFile(context);
        String currentVersion = geoSelectResponsePB != null ? geoSelectResponsePB.md5Value : "";
        currentVersion = (currentVersion != null) ? currentVersion : "";
        if (target.compareTo(currentVersion) <=0) {
            return true;
        }

        RVLogger.d(TAG, "preUpdateOverseaCityData: " + currentVersion + " -> " + target);
        AtomicBoolean succ = new AtomicBoolean();
        CityCacheData.CityOverseaModel cityOverseaModel = CityRpcData.loadMainCityPageListOfOverseaByRpc(context, succ);
        if (succ.get()) {
            RVLogger.d(TAG, "preUpdateOverseaCityData success: " + target);

            SharedPreferences.Editor edit = versionPreferences.edit();
            edit.putString(SP_KEY_OVERSEA_UPDATED_VERSION, target);
            edit.commit();
        }
        reportUpdateDistrictData("overseaTarget", cityOverseaModel != null ? cityOverseaModel.cityTagVersion : "", succ.get());
        return succ.get();
    }

    private boolean preUpdateRegionPickerData(String target) {
        Context context = CityUtils.getContext();
        SharedPreferences versionPreferences = context.getSharedPreferences(SP_NAME_DISTRICT_UPDATE, Context.MODE_PRIVATE);
        String updatedVersion = versionPreferences.getString(SP_KEY_REGION_UPDATED_VERSION, "");
        if (target.equals(updatedVersion)) {
            return true;
        }

        RVInitializer.setupProxy(context);
        GeoSelectResponsePB geoSelectResponsePB = RegionCacheData.a.b(context);
        // With the switch on and no cached region file, the dataset counts as a success without a
        // fetch and without storing the target, so this check repeats on every run.
        if (isCheckNotUseForRpc() && geoSelectResponsePB == null) {
            return true;
        }

        String currentVersion = geoSelectResponsePB != null ? geoSelectResponsePB.md5Value : "";
        currentVersion = (currentVersion != null) ? currentVersion : "";
        if (target.compareTo(currentVersion) <=0) {
            return true;
        }

        RVLogger.d(TAG, "preUpdateRegionPickerData: " + currentVersion + " -> " + target);
        AtomicBoolean succ = new AtomicBoolean();
        // The outcome is read from succ; the returned model is used only for its reported version
        // field.
        RegionCacheData.RegionChinaModel regionChinaModel = RegionRpcData.b(context, succ);
        if (succ.get()) {
            RVLogger.d(TAG, "preUpdateRegionPickerData success: " + target);

            SharedPreferences.Editor edit = versionPreferences.edit();
            edit.putString(SP_KEY_REGION_UPDATED_VERSION, target);
            edit.commit();
        }

        reportUpdateDistrictData("regionTarget", regionChinaModel != null ? regionChinaModel.b : "", succ.get());
        return succ.get();
    }

    /**
     * Same steps as the region update, including the switch check, applied to the world-province
     * cache and key.
     */
    private boolean preUpdateProvincePickerData(String target) {
        Context context = CityUtils.getContext();
        SharedPreferences versionPreferences = context.getSharedPreferences(SP_NAME_DISTRICT_UPDATE, Context.MODE_PRIVATE);
        String updatedVersion = versionPreferences.getString(SP_KEY_PROVINCE_UPDATED_VERSION, "");
        if (target.equals(updatedVersion)) {
            return true;
        }

        RVInitializer.setupProxy(context);
        GeoSelectResponsePB geoSelectResponsePB = ProvinceCacheData.INSTANCE.readProvinceOfWorldResponseFromFile(context);
        // A missing province cache with the switch on is reported as success, and no RPC is made
        // and no event is logged.
        if (isCheckNotUseForRpc() && geoSelectResponsePB == null) {
            return true;
        }

        String currentVersion = geoSelectResponsePB != null ? geoSelectResponsePB.md5Value : "";
        currentVersion = (currentVersion != null) ? currentVersion : "";

        if (target.compareTo(currentVersion) <=0) {
            return true;
        }

        RVLogger.d(TAG, "preUpdateProvincePickerData: " + currentVersion + " -> " + target);
        AtomicBoolean succ = new AtomicBoolean();
        ProvinceCacheData.WorldProvince worldProvince = ProvinceRpcData.loadProvinceByRpc(context, succ);
        if (succ.get()) {
            RVLogger.d(TAG, "preUpdateProvincePickerData success: " + target);

            SharedPreferences.Editor edit = versionPreferences.edit();
            edit.putString(SP_KEY_PROVINCE_UPDATED_VERSION, target);
            edit.commit();
        }

        reportUpdateDistrictData("countryTarget", worldProvince != null ? worldProvince.tagVersion : "", succ.get());
        return succ.get();
    }

    /**
     * Same steps as the China update. It differs only in that its report also carries the model's
     * configVersion as an extra field.
     */
    private boolean preUpdateCustomSelectCityData(String target) {
        Context context = CityUtils.getContext();
        SharedPreferences versionPreferences = context.getSharedPreferences(SP_NAME_DISTRICT_UPDATE, Context.MODE_PRIVATE);
        String updatedVersion = versionPreferences.getString(SP_KEY_CUSTOM_SELECT_UPDATED_VERSION, "");
        if (target.equals(updatedVersion)) {
            return true;
        }

        RVInitializer.setupProxy(context);
        CustomSelectResponsePB customSelectResponsePB = CityCacheData.INSTANCE.readCustomSelectCityPBFromFile(context);
        String currentVersion = customSelectResponsePB != null ? customSelectResponsePB.md5Value : "";
        currentVersion = (currentVersion != null) ? currentVersion : "";
        if (target.compareTo(currentVersion) <=0) {
            return true;
        }

        RVLogger.d(TAG, "preUpdateCustomSelectCityData: " + currentVersion + " -> " + target);
        AtomicBoolean succ = new AtomicBoolean();
        CityCacheData.CustomSelectCityModel customSelectCityModel = CityRpcData.loadCustomSelectCityModelByRpc(context, succ);
        if (succ.get()) {
            RVLogger.d(TAG, "preUpdateCustomSelectCityData success: " + target);

            SharedPreferences.Editor edit = versionPreferences.edit();
            edit.putString(SP_KEY_CUSTOM_SELECT_UPDATED_VERSION, target);
            edit.commit();
        }
        // When the model is null, both the version and ext are "", and the empty ext is then left
        // out of the event.
        reportUpdateDistrictData("customSelectTarget", customSelectCityModel != null ? customSelectCityModel.cityTagVersion : "", customSelectCityModel != null ? customSelectCityModel.configVersion : "", succ.get());
        return succ.get();
    }

    /**
     * Passes a null ext, so the event has no "ext" entry.
     */
    private static void reportUpdateDistrictData(String type, String version, boolean success) {
        reportUpdateDistrictData(type, version, null, success);
    }

    /**
     * Builds the event arguments: type is the config field name, source is the version taken from
     * the model, ext is optional, and mapCode is "1" on success or "2" on failure. The event is
     * logged as "updateDistrictData" under the top running app id.
     */
    private static void reportUpdateDistrictData(String type, String version, String ext, boolean success) {
        Map<String, String> arguments = new HashMap<>();

        arguments.put("type", type);
        arguments.put("source", version);
        if (!TextUtils.isEmpty(ext)) {
            arguments.put("ext", ext);
        }

        String rpcCode = success ? "1" : "2";
        arguments.put("mapCode", rpcCode);
        MapLoggerFactory.getBusinessLogger().logEvent(CityUtils.getContext(), CityUtils.findTopRunningAppId(), "updateDistrictData", arguments);
    }

    /**
     * Read once from "picker_city_check_not_use_for_rpc"; only "1" turns it on, and any other
     * value or an exception resolves to off.
     */
    private boolean isCheckNotUseForRpc() {
        if (mCheckNotUseForRpc == -1) {
            try {
                ConfigService service = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (service != null && TextUtils.equals("1", service.getConfig("picker_city_check_not_use_for_rpc"))) {
                    mCheckNotUseForRpc = 1;
                } else {
                    mCheckNotUseForRpc = 0;
                }
            } catch (Throwable e) {
                mCheckNotUseForRpc = 0;
            }
        }

        return mCheckNotUseForRpc == 1;
    }
}
