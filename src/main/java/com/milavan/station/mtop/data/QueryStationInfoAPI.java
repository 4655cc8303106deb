/*
 * Fetches the current station's info, posts it as a StationInfoEvent on mEventBus, and uses the
 * app content in the reply to decide whether to open an update dialog. getStationInfo sends the
 * request through mMtopUtil with the source from MilavanRuntime and this class's request-type
 * ordinal. On a successful reply, the event is posted first and the app-content JSON is read
 * afterwards. It uses the "pda" section when isBaqiangVersion is true and the "phone" section
 * otherwise. A DialogActivity is started when that section's version is newer than the installed
 * one.
 */
package com.milavan.station.mtop.data;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.StationInfoEvent;
import com.milavan.station.mtop.api.IQueryStationInfoAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationStationInfoGetRequest;
import com.milavan.station.mtop.business.response.CnStationInfoData;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse;
import com.milavan.station.phone.DialogActivity;
import com.milavan.station.utils.SystemUtil;
import com.milavan.station.utils.VersionUtil;

public class QueryStationInfoAPI extends BaseAPI implements IQueryStationInfoAPI {
    @Nullable
    protected static QueryStationInfoAPI instance;

    protected QueryStationInfoAPI() {
    }

    @Nullable
    public static QueryStationInfoAPI getInstance() {
        if (instance == null)
            instance = new QueryStationInfoAPI();
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_GET_STATION_INFO.ordinal();
    }

    @Override
    public void getStationInfo() {
        MtopMilavanStationPoststationStationInfoGetRequest request = new MtopMilavanStationPoststationStationInfoGetRequest();
        request.setSourceFrom(MilavanRuntime.getInstance().getSourceFrom());
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse.class);
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse event) {
        Result<CnStationInfoData> cnStationInfoDataResult = event.getData();
        if (cnStationInfoDataResult != null && cnStationInfoDataResult.getSuccess() &&
                cnStationInfoDataResult.getModel() != null) {
            // Posted before the update check, so subscribers receive the station info even if
            // parsing below throws; any exception in the check is caught at the end and only
            // printed.
            mEventBus.post(new StationInfoEvent(cnStationInfoDataResult.getModel(), true));
//        判断升级内容
            try {
                JSONObject jsonObject = JSON.parseObject(cnStationInfoDataResult.getModel().stationInfoMtopDTO.appContent);
                JSONObject infoObject;
                if (MilavanRuntime.getInstance().isBaqiangVersion()){
                    infoObject = jsonObject != null ? jsonObject.getJSONObject("pda") : null;
                }
                else {
                    infoObject = jsonObject.getJSONObject("phone");
                }
                // Stops quietly when the chosen section is missing or has no version, so no dialog
                // is shown.
                if (infoObject == null){
                    return;
                }
                String version = infoObject.getString("version");
                if (TextUtils.isEmpty(version)) {
                    return;
                }
//            判断版本号大小
                String currentVersion = SystemUtil.getVersionName(MilavanApplication.getInstance());
                // As the result is used here, zero or more means the installed version is the same
                // or newer, so only a strictly newer server version goes on to the dialog.
                if (VersionUtil.compareVersion(currentVersion, version) >= 0) {
                    return;
                }
                Intent intent = new Intent(MilavanApplication.getInstance(), DialogActivity.class);
                // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed
                // to start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extras hand the section's desc, url, version and updateType fields to
                // DialogActivity under these keys; fastjson's getString yields null for an absent
                // field, which is passed through as is.
                intent.putExtra("dialog_type", "app_update");
                intent.putExtra("dialog_content", infoObject.getString("desc"));
                intent.putExtra("update_url", infoObject.getString("url"));
                intent.putExtra("update_version", infoObject.getString("version"));
                intent.putExtra("update_type", infoObject.getString("updateType"));
                MilavanApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mEventBus.post(new StationInfoEvent(null, false));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getApiType() == getRequestType()) {
            // Only errors tagged with this class's request type are handled; the failure event
            // carries the error code.
            mEventBus.post(new StationInfoEvent(null, false).setErrorCode(event.getErrorCode()));
        }
    }
}
