package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.StationInfoData;

public interface IWareHousingView extends IView {

    void onUpdateStationInfo(StationInfoData stationInfo);

    void onFirstEnterWareHousing(String address);

    /**
     * This has the same signature as IView.showProgressMask, so one implementation satisfies both.
     */
    void showProgressMask(boolean flag);
}
