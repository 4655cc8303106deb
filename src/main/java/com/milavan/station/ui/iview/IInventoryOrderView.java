/*
 * Declares result callbacks for inventory order actions: return to Cp, count, mail number query,
 * info save, mobile lookup and message send. It does not extend IView. Four of the callbacks pass
 * a success flag with an error string; the mail query uses separate success and failure methods
 * instead.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.mtop.business.datamodel.InventoryMailNoQuery;

import java.util.List;

public interface IInventoryOrderView {
    void onReturnToCpResult(boolean success, String error);

    void onCountReturn(int count, String reason);

    void onMailQuerySuccess(List<InventoryMailNoQuery> inventoryMailNoList);

    void onMailQueryFail(String error);


    void onSaveInfoResult(boolean success, String error);

    void onFindMobile(boolean success, GetFindMobileDTO getFindMobileDTO, String errorMsg);

    void onMsgSend(boolean success, String failedMsg);
}
