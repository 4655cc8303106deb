package com.milavan.sdk.humanactivities.models;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.utils.BaseUtils;
import com.milavan.sdk.humanactivities.utils.LogUtil;
import com.milavan.sdk.humanactivities.utils.PhoneUtils;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.model.SimpleLocation;

import java.io.Serializable;
import java.util.List;

/**
 * 采集、上传的数据模型
 */
public class HumanActivitiesUploadModel implements Serializable {

    /**
     * 行为 track
     */
    public static final String BEHAVIOR_TRACK = "track";

    /**
     * 行为 Upstairs(代表上楼)
     */
    public static final String BEHAVIOR_UPSTAIRS = "Upstairs";

    /**
     * 行为 Downstairs(代表下楼)
     */
    public static final String BEHAVIOR_DOWNSTAIRS = "Downstairs";

    /**
     * 行为
     */
    public String behavior;

    /**
     * 用户当下经度
     */
    public double lon;

    /**
     * 用户当下纬度
     */
    public double lat;

    /**
     * gps状态
     */
    public String gpsStatus;

    /**
     * 相对高度
     */
    public double relativeHeight;

    /**
     * 采集完成时间 采样时间
     */
    public long collectTime;

    /**
     * 扩展信息
     */
    public JSONObject extendInfo;

    public HumanActivitiesUploadModel(String behavior, double relativeHeight, long collectTime) {
        this(behavior, relativeHeight, collectTime, null);
    }

    /**
     * gpsStatus starts null and is only filled by buildData.
     */
    public HumanActivitiesUploadModel(String behavior, double relativeHeight, long collectTime, JSONObject extendInfo) {
        this(behavior, null, relativeHeight, collectTime, extendInfo);
    }

    public HumanActivitiesUploadModel(String behavior, String gpsStatus, double relativeHeight, long collectTime, JSONObject extendInfo) {
        this.behavior = behavior;
        this.gpsStatus = gpsStatus;
        this.relativeHeight = relativeHeight;
        this.collectTime = collectTime;
        this.extendInfo = extendInfo;
    }

    /**
     * 添加扩展信息
     */
    public void addExtendInfo(String key, Object value) {
        // extendInfo is created on the first added key, so a model built without it stays null
        // until then.
        if (this.extendInfo == null) {
            this.extendInfo = new JSONObject();
        }
        this.extendInfo.put(key, value);
    }

    @Override
    public String toString() {
        return "HumanActivitiesUploadModel{" +
                "behavior='" + behavior + '\'' +
                ", gpsStatus='" + gpsStatus + '\'' +
                ", lon=" + lon +
                ", lat=" + lat +
                ", relativeHeight=" + relativeHeight +
                ", collectTime=" + collectTime +
                ", extendInfo=" + extendInfo +
                '}';
    }

    /**
     * Builds one upload record for the window from..end. relativeHeight is the latest height
     * record, or 0 when there is none, and collectTime is end. extendInfo gets the track data,
     * device info and diffHeight, then customData. The GPS status and last location are set last.
     */
    public static HumanActivitiesUploadModel buildData(Context context,
                                                       String behavior,
                                                       long from,
                                                       long end,
                                                       double diffHeight) {
        //最新高度记录
        Record heightRecord = HumanActivitiesData.getInstance().getHeightRecord(0);

        HumanActivitiesUploadModel model = new HumanActivitiesUploadModel(
                behavior,//行为
                heightRecord != null ? heightRecord.value : 0,
                end
        );

        // extendInfo 扩展信息
        // 轨迹
        List<HumanActivitiesTrackData> trackData = HumanActivitiesData.getInstance().getTrackData(from, end);
        model.addExtendInfo("trackData", trackData);

        // An empty behavior gets no "way" key. Otherwise three or more track entries in the window
        // mean "foot", and fewer mean "elevator".
        if (!TextUtils.isEmpty(behavior)) {
            //上传跟踪数据时，才能添加方式
            model.addExtendInfo("way", trackData.size() >= 3 ? "foot" : "elevator");
        }

        //手机制造商
        model.addExtendInfo("manufacturer", PhoneUtils.getManufacturer());

        //手机型号
        model.addExtendInfo("model", PhoneUtils.getPhoneModel());

        //app版本
        model.addExtendInfo("appVersion", BaseUtils.getAppVersion(context));

        //高度差
        model.addExtendInfo("diffHeight", diffHeight);

        // customData keys are added after the built-in keys, so an equal key replaces the built-in
        // value. If the copy fails partway, the keys already copied stay.
        if (HumanActivitiesConfig.customData != null) {
            try {
                for (String key : HumanActivitiesConfig.customData.keySet()) {
                    model.addExtendInfo(key, HumanActivitiesConfig.customData.get(key));
                }
            } catch (Exception e) {
                LogUtil.e("HumanActivitiesUploadModel", e.getMessage(), e);
            }
        }

        model.gpsStatus = BaseUtils.getGpsStatus(context);

        // Any failure reading the last location leaves lat and lon at their default of 0.
        try {
            // 位置信息
            SimpleLocation lastLocation = Locus.getLastLocation(context);
            model.lat = lastLocation.getLatitude();
            model.lon = lastLocation.getLongitude();
        } catch (Exception e) {
        }

        return model;
    }
}
