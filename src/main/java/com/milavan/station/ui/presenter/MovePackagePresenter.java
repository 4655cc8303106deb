/*
 * Presenter that starts station-info, station-config and move-package requests through singleton
 * APIs and routes the answers back to two views. The request methods return nothing; results
 * arrive later through the onEvent overloads, picked by event type. The handlers call the views
 * directly, so setMovePackageView and setRemoteSettingView must run before any request whose
 * result reaches that view. A successful station-info answer also updates the station info and
 * user id held in MilavanRuntime.
 */
package com.milavan.station.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.request.deprecated.api.StationConfigQueryApi;
import com.milavan.station.common_business.request.deprecated.api.StationInfoQueryApi;
import com.milavan.station.common_business.request.deprecated.api.StationConfigApiProvider;
import com.milavan.station.common_business.request.deprecated.api.StationInfoApiProvider;
import com.milavan.station.common_business.response.CnStationInfoData;
import com.milavan.station.common_business.widget.iview.IMovePackageSettingView;
import com.milavan.station.common_business.widget.iview.IMovePackageView;
import com.milavan.station.mtop.api.IModifyStationOrderAPI;
import com.milavan.station.mtop.data.ModifyStationOrderAPI;

import tb.MovePackageSettingEvent;
import tb.StationInfoResultEvent;
import com.milavan.station.ui.presenter.BasePresenter;
import tb.MovePackageResultEvent;

public class MovePackagePresenter extends BasePresenter {

    private IMovePackageView mMovePackageView;
    private IMovePackageSettingView mSettingView;

    /**
     * The three APIs are fetched once per presenter from their singleton accessors and used for
     * every request it sends.
     */
    StationConfigQueryApi mQueryStationConfigAPI = StationConfigApiProvider.getInstance();
    IModifyStationOrderAPI mModifyStationOrderAPI = ModifyStationOrderAPI.getInstance();
    StationInfoQueryApi mQueryStationInfoAPI = StationInfoApiProvider.getInstance();

    public void setMovePackageView(IMovePackageView movePackageView) {
        mMovePackageView = movePackageView;
    }

    public void setRemoteSettingView(IMovePackageSettingView settingView) {
        mSettingView = settingView;
    }

    public void getRemoteSetting(String configKey) {
        // On the base client version neither query is sent, so no StationInfoResultEvent or
        // MovePackageSettingEvent follows from this call.
        if (MilavanRuntime.getInstance().isBaseClientVersion()) {
            return;
        }
        // Station info is queried before the config; both answer asynchronously through events.
        mQueryStationInfoAPI.queryStationInfo();
        mQueryStationConfigAPI.queryStationConfig(configKey);
    }

    public void doMovePackage(String mailNo, String targetStationId, String targetStationName, String targetZone, long updateTime, String vendorId, String storageCode) {
        // The answer comes back as a MovePackageResultEvent, handled by the first onEvent below.
        mModifyStationOrderAPI.movePackage(mailNo, targetStationId, targetStationName, targetZone, updateTime, vendorId, storageCode);
    }

    public void onEvent(@NonNull MovePackageResultEvent event) {
        // The progress mask is cleared before either outcome is passed on.
        mMovePackageView.showProgressMask(false);
        if (event.isSuccess()) {
            mMovePackageView.onMovePackageSuccess();
        } else {
            mMovePackageView.onMovePackageFailed(event.getMessage());
        }
    }

    /**
     * Success passes the setting data to the setting view; failure carries no message.
     */
    public void onEvent(@NonNull MovePackageSettingEvent event) {
        if (event.isSuccess()) {
            mSettingView.onRemoteMovePackageSettingLoadSuccess(event.getData());
        } else {
            mSettingView.onRemoteMovePackageSettingLoadFailed();
        }
    }

    public void onEvent(@NonNull StationInfoResultEvent event){
        // The mask is cleared even when the answer failed or had no data and the method returns
        // early.
        mMovePackageView.showProgressMask(false);
        if (!event.isSuccess() || event.getData() == null) {
            return;
        }

        CnStationInfoData stationInfo = event.getData();
        StationInfoData stationInfoData = stationInfo.stationInfoMtopDTO;
        // The DTO is stored as received, including when it is null.
        MilavanRuntime.getInstance().setStationInfo(stationInfoData);
        // The user id is replaced only when the response carries a non-empty loginTbUserId;
        // otherwise the previous one stays.
        if (stationInfo != null && !TextUtils.isEmpty(stationInfo.loginTbUserId)) {
            MilavanRuntime.getInstance().setUserId(stationInfo.loginTbUserId);
        }
    }
}
