/*
 * Declares a bag query screen's callbacks: the query text, the loaded orders or an error message,
 * pick-up success, and the progress mask.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;

import java.util.List;

public interface IQueryBagInfoView extends IView {

    void setQueryEditText(String text);

    void onLoadDataSuccess(List<LogisticOrderData> noticeMsgList, boolean initPage);

    void onLoadDataFail(String errorMsg);

    /**
     * This has the same signature as IView.showProgressMask, so one method serves both.
     */
    void showProgressMask(boolean flag);

    void onPickUpSuccess();

}
