/*
 * Reports the outcome of saving storage info: success with check-in data and the mail number text,
 * failure with an error code, a message and the mail number.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.MtBCommonCheckInResultData;

public interface ICommonWareHousingView extends IView{

    void onSaveStorageInfoSuccess(MtBCommonCheckInResultData mtBCommonCheckInResultData, String mailNoText);

    void onSaveStorageInfoFailed(String errorCode, String errorMessage, String mailNo);

}
