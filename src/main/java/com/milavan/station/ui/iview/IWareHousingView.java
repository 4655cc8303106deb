package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.milavan.station.mtop.business.datamodel.StationInfoData;
import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;

public interface IWareHousingView extends IView {

    default void onUpdateStationInfo(StationInfoData stationInfo) {
    }

    /**
     * Callbacks of WareHousingPresenter (station info as the logistics API answers it, the saved
     * storage info, the shelf mode); views that use another presenter need not implement them.
     */
    default void onUpdateStationInfo(LogisticStationInfoData stationInfo) {
    }

    default void onSaveStorageInfoSuccess(MBSaveStorageInfoDTO result) {
    }

    default void onSaveStorageInfoFailed(String errorMessage, MBSaveStorageInfoDTO result) {
    }

    default void onLoadIntoLibWayConfig(Integer shelfMode) {
    }

    void onFirstEnterWareHousing(String address);

    /**
     * This has the same signature as IView.showProgressMask, so one implementation satisfies both.
     */
    void showProgressMask(boolean flag);
}
