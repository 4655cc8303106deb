/*
 * Callbacks for an arrived-orders list: order data with a refresh flag, refresh completion, and
 * whether more data exists.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.CNStationSearchOrderData;

import java.util.List;

public interface IArrivedOrdersView extends IView {

    void updateListData(List<CNStationSearchOrderData> orderList, boolean isReflesh);

    void onPullRefreshComplete();
    void setHasMoreData(boolean hasMoreData);
}
