/*
 * View contract for a station receipt check list, taking two counts, list data with a search
 * success flag, refresh completion, a more-data flag and a progress mask toggle.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.CNStationSearchOrderData;

import java.util.List;

public interface IStationReceiptCheckView extends IView {

    void onTradeOrderCountUpdate(int totalCount, int orderCount);

    void updateListData(List<CNStationSearchOrderData> orderList, boolean searchSuccess);

    void onPullRefreshComplete();

    void setHasMoreData(boolean isLoadMore);

    void showProgressMask(boolean show);
}
