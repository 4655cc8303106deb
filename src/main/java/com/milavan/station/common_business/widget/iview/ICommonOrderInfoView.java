/*
 * Callbacks for a waybill lookup by mail number: success carries the decision data and a system
 * time, failure carries a message and an action, and a third returns name-and-tag search results.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

import java.util.List;

public interface ICommonOrderInfoView extends IView{

    void onCommonOrderQueryByMailSuccess(WaybillDecisionDTO waybillDecisionDTO, long system_time);

    void onQueryOrderByMailNoFailed(String errorMessage, String action);

    void onSearchNameAndTagSuccess(List<CommonWhUserTagDTO> list);

}
