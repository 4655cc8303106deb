/*
 * Callbacks for an order query screen: progress mask, failure message, results as either a
 * multi-mail result or a list of package rows, query text to fill in, and pickup and check-out
 * outcomes.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.mtop.business.datamodel.MultiPkgQueryData;

import java.util.List;

public interface IComQueryOrderView extends IView{

    /**
     * Redeclared from a supertype without change, so implementers still provide a single method.
     */
    @Override
    void showProgressMask(boolean isShow);

    void onLoadDataFail(String msg);

    void swapData(MBNewCommonMailMultipleData result);

    void swapData(List<MultiPkgQueryData> dataList);

    void setQueryEditText(String data);

    void onPickUpSuccess();

    void onStationCheckOut(MtBCommonCheckOutResultData resultData);
}
