/*
 * Callbacks for an order inventory check: mail number query results or failure, counts, and a
 * result flag with the failed mail numbers for saving, onReturnToCpResult and message sending,
 * plus a mobile number lookup with an error message.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.mtop.business.datamodel.InventoryMailNoQuery;

import java.util.List;

public interface IInventoryOrderView {

    void onMailQuerySuccess(List<InventoryMailNoQuery> orderDataList);
    void onMailQueryFail(String errorCode, String mailNo);
    void onCountReturn(int count, String totallCount);
    void onSaveInfoResult(boolean result, String failMailNoString);
    void onReturnToCpResult(boolean result, String failMailNoString);
    void onFindMobile(boolean result, GetFindMobileDTO getFindMobileDTO, String errorMessage);
    void onMsgSend(boolean result, String failMailNoString);


}
