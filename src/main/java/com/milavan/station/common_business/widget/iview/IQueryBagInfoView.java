/*
 * Callbacks for a bag query screen: loaded logistic orders with a flag for more pages, failure
 * messages, query text, the progress mask and pick-up success.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.LogisticOrderData;

import java.util.List;

public interface IQueryBagInfoView extends IView{
    void onLoadDataSuccess(List<LogisticOrderData> logisticOrderDataList, boolean isMoreData);
    void onLoadDataFail(String message);
    void setQueryEditText(String text);
    void showProgressMask(boolean visibility);
    void onPickUpSuccess();
}
