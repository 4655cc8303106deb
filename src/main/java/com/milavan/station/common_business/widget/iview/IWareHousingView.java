/*
 * Delivers station info with a result code and toggles the progress mask, which IView also
 * declares.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.StationInfoData;

public interface IWareHousingView extends IView {
    void onUpdateStationInfo(StationInfoData data, int resultCode);
    //控制进度浮层
    void showProgressMask(boolean visibility);
}
