/*
 * Declares a receipt check list screen: list data with a reset flag, the progress mask, refresh
 * completion, a more-data flag, and two counts.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.CNStationSearchOrderData;

import java.util.List;

public interface IStationReceiptCheckView extends IView {

    void updateListData(List<CNStationSearchOrderData> mMtbSearchOutBoundResult, boolean ifReset);

    /**
     * The parameter name differs, but the signature matches IView.showProgressMask, so one method
     * implements both.
     */
    void showProgressMask(boolean isSearch);

    void onPullRefreshComplete();

    void setHasMoreData(boolean more);

    void onTradeOrderCountUpdate(int outCount, int tradeCount);
}
