/*
 * Callbacks for an order lookup by mail number: a result list on success, an error code and
 * message on failure, and user tags from a name search.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;

import java.util.List;

public interface ICommonOrderInfoView extends IView {
    void onCommonOrderQueryByMailSuccess(List<MBNewCommonMailQueryData> dtoList);

    void onQueryOrderByMailNoFailed(String errorCode, String msg);

    void onSearchNameAndTagSuccess(List<CommonWhUserTagDTO> tags);
}
