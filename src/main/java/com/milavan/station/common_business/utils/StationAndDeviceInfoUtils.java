/*
 * Holds process-wide station and device state in one lazily created instance and answers questions
 * about it. initialize must run first with the Application, because device detection, the utdid,
 * token generation and the cache reads in getStationId all use that reference. Station data
 * arrives through setStationInfo or, when getStationId finds no id, from the cached
 * StationInfoGet.txt JSON. isLightBarOn and isCabinetOn parse that same file on every call and
 * keep nothing. Feature checks and the shelf, channel and client-version lookups read the current
 * stationInfo and fall back to fixed defaults when it is null.
 */
package com.milavan.station.common_business.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.cabinet.iot.device.token.CommonDeviceIDFactory;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.response.CnStationInfoData;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.common_business.utils.operation.DeviceLifecycleManager;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.ta.utdid2.device.UTDevice;
import com.uc.webview.export.cyclone.Log;

import app.util.DeviceFeatureHelper;
import app.util.LocalCacheUtils;

public class StationAndDeviceInfoUtils {
    /**
     * Set only by initialize and null until then, so every method that passes it on depends on
     * initialize having been called first.
     */
    private Application application;
    private boolean isBaqiangVersion;
    private boolean isFullScreenPDAVersion;
    private String waitCommunicateUrl;
    private StationInfoData stationInfo;
    /**
     * Remembers the last result of isBaseClientVersion, so that value is returned again while no
     * station info is set.
     */
    private boolean isBaseClientVersion = false;
    public static final String DEFAULT_SPECIAL_MOBILE = "00000000000";//默认特殊手机号
    public static final String DEFAULT_SPECIAL_MOBILE_PROTECTED = "000****0000";//默认特殊手机号保护样式

    public void initialize(Application application) {
        this.application = application;
        // If a detection call throws, any flag not yet assigned stays false, and the device is
        // then treated as a phone by isPhone and getSourceFrom.
        try {
            this.isBaqiangVersion = DeviceFeatureHelper.isBaqiangDevice(application);
            this.isFullScreenPDAVersion = DeviceFeatureHelper.isFullScreenPdaDevice(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUtdid() {
        // Uses the Application stored by initialize, which is null before that call.
        return (UTDevice.getUtdid(StationAndDeviceInfoUtils.getInstance().application));
    }

    /**
     * 获取设备token：八强仪优先取设备管理中的token，否则通过CommonDeviceIDFactory生成
     */
    public static String getDeviceToken() {
        try {
            // Only Baqiang devices try the token held by DeviceLifecycleManager; if its instance
            // or device info is missing, control falls through to generating an ID.
            if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
                if (DeviceLifecycleManager.getInstance() != null && DeviceLifecycleManager.getInstance().getDeviceInfo2() != null) {
                    return DeviceLifecycleManager.getInstance().getDeviceInfo2().getDeviceToken();
                }
            }

            CommonDeviceIDFactory commonDeviceIDFactory = new CommonDeviceIDFactory();
            // The second argument differs by device kind, so Baqiang and phone installs pass
            // different inputs to the generator.
            return commonDeviceIDFactory.generateDeviceID(StationAndDeviceInfoUtils.getInstance().getApplication(), StationAndDeviceInfoUtils.getInstance().isBaqiangVersion() ? "03" : "14");
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
            TLogWrapper.loge("StationDeviceUtils", "", "getDeviceToken e: " + e.getMessage());
            return "";
        }
    }

    public static boolean isLightBarOn(Context context) {
        // The cache file is read and parsed on every call, so the answer follows the file's
        // current contents rather than the in-memory stationInfo.
        String jsonString = LocalCacheUtils.readCacheFile(context, "StationInfoGet.txt");

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                CnStationInfoData cnStationInfoData = JSON.parseObject(jsonString, CnStationInfoData.class);
                if (cnStationInfoData != null) {
                    return LightBarCheckinUtils.hasLightBarFeature(cnStationInfoData.stationInfoMtopDTO);
                } else {
                    TLogWrapper.loge("isLightBarOn", "", "cnStationInfoData == null: " + jsonString);
                }
            } catch (Exception e) {
                TLogWrapper.loge("isLightBarOn", "", "e: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            TLogWrapper.loge("isLightBarOn", "", "jsonString is empty");
        }

        // An empty cache, a null parse result and a parse exception all end here as false.
        return false;
    }

    public static boolean isCabinetOn(Context context) {
        String jsonString = LocalCacheUtils.readCacheFile(context, "StationInfoGet.txt");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                CnStationInfoData cnStationInfoData = JSON.parseObject(jsonString, CnStationInfoData.class);
                if (cnStationInfoData != null) {
                    return isCabinetStation(cnStationInfoData.stationInfoMtopDTO);
                } else {
                    TLogWrapper.loge("isCabinetOn", "", "cnStationInfoData == null: " + jsonString);
                }
            } catch (Exception e) {
                TLogWrapper.loge("isCabinetOn", "", "e: " + Log.getStackTraceString(e));
            }
        } else {
            TLogWrapper.loge("isCabinetOn", "", "jsonString is empty");
        }
        return false;
    }

    public static boolean isCabinetStation(StationInfoData s) {
        // cabinetStation is a boxed Boolean, so null is checked first and counts as false instead
        // of being unboxed.
        return s != null && s.cabinetStation != null && s.cabinetStation;
    }


    public static StationAndDeviceInfoUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isMultiStation() {
        // True when either the main-station feature or the sub-station feature is present.
        return isMainStation() || isSubStation();
    }

    public boolean isMainStation() {
        if (stationInfo != null) {
            // The feature counts only when it parses to the integer 1; for example "1" gives true
            // and "0" gives false.
            String isPreParent = stationInfo.getFeature("i_p_s");
            if (!isPreParent.isEmpty() && 1 == Integer.parseInt(isPreParent)) {
                return true;
            }
        }

        return false;
    }

    public boolean isMainStationOwner() {
        if (stationInfo != null) {
            String isCTParent = stationInfo.getFeature("i_p_c");
            if (!isCTParent.isEmpty() && 1 == Integer.parseInt(isCTParent)) {
                return true;
            }
        }

        return false;
    }

    public boolean isSubStation() {
        // Any non-empty pre_sta value marks a sub-station, whatever its content.
        return stationInfo != null && !stationInfo.getFeature("pre_sta").isEmpty();
    }

    public synchronized int getShelfMode() {
        // A missing station, a null mode and a zero mode all map to digit mode, so callers always
        // receive a concrete mode value.
        if (stationInfo == null || stationInfo.getShelfModeByProcess() == null || stationInfo.getShelfModeByProcess() == 0) {
            return StationShelfModeConstants.SHELF_DIGIT_MODE.getValue();
        } else {
            return stationInfo.getShelfModeByProcess();
        }
    }

    public synchronized String getShelfModeNameByCheckInMode(int checkInMode) {
        // Without station info the checkInMode argument is ignored and the digit mode name is
        // returned.
        return stationInfo != null ? stationInfo.getShelfModeNameByCheckInMode(checkInMode) : StationShelfModeConstants.SHELF_DIGIT_MODE.getName();
    }

    public boolean isBaseClientVersion() {
        // With stationInfo null the previous result is returned, starting as false; for example,
        // after a station with partnerVersionClient 0 is cleared, this still returns true.
        if (getStationInfo() != null) {
            if (getStationInfo().getPartnerVersionClient() == 0) {
                isBaseClientVersion = true;
            } else {
                isBaseClientVersion = false;
            }
        }
        return isBaseClientVersion;
    }


    public boolean isBaqiangVersion() {
        return isBaqiangVersion;
    }

    public boolean isFullScreenPDAVersion() {
        return isFullScreenPDAVersion;
    }

    public boolean isSchoolStation() {
        // Compares the partner channel with 2; without station info getStationChannel returns -1,
        // so this is false.
        return getStationChannel() == 2;
    }

    public boolean isPhone() {
        // Defined only as the negation of the Baqiang flag, including when detection failed in
        // initialize.
        return !isBaqiangVersion;
    }

    public String getWaitCommunicateUrl() {
        return waitCommunicateUrl;
    }

    public void setWaitCommunicateUrl(String waitCommunicateUrl) {
        this.waitCommunicateUrl = waitCommunicateUrl;
    }

    public synchronized StationInfoData getStationInfo() {
        return stationInfo;
    }

    /**
     * The userId is written into the passed object itself; passing null clears the station and the
     * userId is not stored anywhere.
     */
    public synchronized void setStationInfo(@Nullable StationInfoData stationInfo, String userId) {
        this.stationInfo = stationInfo;
        if (stationInfo != null) {
            stationInfo.setUserId(userId);
        }
    }


    public synchronized String getStationId() {
        // The cache is consulted only when memory holds no station or no station id.
        if (stationInfo == null || stationInfo.getStationId() == null) {

            String jsonString = LocalCacheUtils.readCacheFile(getApplication(), "StationInfoGet.txt");
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    CnStationInfoData cnStationInfoData = JSON.parseObject(jsonString, CnStationInfoData.class);
                    if (cnStationInfoData != null) {
                        // The cached object replaces stationInfo even when it has no id, and
                        // unlike setStationInfo no userId is set on it.
                        stationInfo = cnStationInfoData.stationInfoMtopDTO;
                        if (stationInfo != null && stationInfo.getStationId() != null) {
                            return stationInfo.getStationId();
                        } else {
                            TLogWrapper.loge("StationAndDeviceInfo", "", "stationInfo == null or station id is empty: " + jsonString);
                        }
                    } else {
                        TLogWrapper.loge("StationAndDeviceInfo", "", "cnStationInfoData == null: " + jsonString);
                    }
                } catch (Exception e) {
                    TLogWrapper.loge("StationAndDeviceInfo", "", "e: " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                TLogWrapper.loge("StationAndDeviceInfo", "", "jsonString is empty");
            }
            // Every failure path returns "-1" rather than null.
            return "-1";
        } else {
            return stationInfo.getStationId();
        }
    }

    public String getStationName() {
        // Returns an empty string, never null, when no name is known.
        if (stationInfo == null || stationInfo.getStationName() == null) {
            return "";
        }
        return stationInfo.getStationName();
    }

    public String getSourceFrom() {
        return isBaqiangVersion() ? "baqiang" : "phone";
    }

    public int getStationChannel() {
        // Goes through the singleton, which is the same object as this instance.
        if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null) {
            return StationAndDeviceInfoUtils.getInstance().getStationInfo().getPartnerChannel();
        }
        return -1;
    }


    public static boolean isCanRegisterDevice(Context context) {
        // Registration is allowed when the flag from initialize agrees with the hardware check;
        // for example, a Baqiang flag on non-Baqiang hardware gives false unless the check is
        // skipped.
        return StationAndDeviceInfoUtils.getInstance().isBaqiangVersion() == DeviceFeatureHelper.isBaqiangHardware(context)
                || DeviceFeatureHelper.isRegisterCheckSkipped();
    }


    /**
     * The instance is created once, when getInstance first touches this holder class, through
     * class initialization without explicit locking.
     */
    private static final class InstanceHolder {
        static final StationAndDeviceInfoUtils INSTANCE = new StationAndDeviceInfoUtils();
    }

    public static boolean isSupportExpressCharge() {
        boolean iSupportExpressCharge = false;
        // Any exception while reading station info is swallowed and reported as false.
        try {
            if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null) {
                return StationAndDeviceInfoUtils.getInstance().getStationInfo().isSupportExpressCharge();
            }
            return iSupportExpressCharge;
        } catch (Exception e) {
            return iSupportExpressCharge;
        }
    }

    /**
     * 是否为问卷域名
     */
    public static boolean isSurveyHost( String url) {
        if( TextUtils.isEmpty(url)) {
            return false;
        }
        // The host list is comma-separated and comes from remote config, with a built-in default.
        // Matching is done on the URL's host only, which must equal a listed host or be a
        // subdomain of one.
        String hosts = OrangeConfigUtil.getConfig("urlRouter","surveyHost", "survey.taobao.com,survey.milavan.com");
        if (!TextUtils.isEmpty(hosts)) {

            // Entries are used exactly as split, so spaces around the commas in the config would
            // stop those hosts from matching.
            String[] domains = new String[hosts.split(",").length];
            for (int i = 0; i < domains.length; i++) {
                domains[i] = hosts.split(",")[i];
            }

            String urlHost = Uri.parse(url).getHost();
            if (domains.length > 0 && urlHost != null) {
                for (String s : domains) {
                    // The leading dot limits suffix matches to real subdomains: host
                    // "a.survey.example.com" matches listed "survey.example.com", while
                    // "xsurvey.example.com" does not.
                    if (urlHost.equals(s) || urlHost.endsWith("." + s)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean isMustAut(){
        return stationInfo !=null && stationInfo.isMustAut();
    }

    public boolean isYYQMultiStationType() {
        if (stationInfo != null) {
            Integer multiStationType = stationInfo.getMultiStationType();
            // Only the value 1 counts; a null type is false.
            return multiStationType != null && multiStationType == 1;
        }
        return false;
    }

    public boolean isSpecialStation() {
        // getStationId may load station info from the cache as a side effect and returns "-1" when
        // no id is found, which matches none of the listed ids.
        String station = getStationId();
        return "398724".equals(station) || "479883".equals(station) || "747511".equals(station) ||
                "1052494".equals(station) || "1207832".equals(station);
    }


}
