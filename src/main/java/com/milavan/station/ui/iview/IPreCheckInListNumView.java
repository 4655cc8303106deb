package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.CommonCountToWaitData;

public interface IPreCheckInListNumView extends IView {

    /**
     * Overloaded: the count comes either as a plain int or as a CommonCountToWaitData object.
     */
    void onRequestCheckInListNumSuccess(int num);

    void onRequestCheckInListNumSuccess(CommonCountToWaitData num);

}
