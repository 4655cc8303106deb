/*
 * Callbacks for saving storage info; the failure callback also gets the result data alongside the
 * error code and message.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MtBCommonCheckInResultData;

public interface ICommonWareHousingView extends IView {
    void onSaveStorageInfoSuccess(MtBCommonCheckInResultData dtoList);

    void onSaveStorageInfoFailed(String errorCode, String msg, MtBCommonCheckInResultData dtoList);
}
