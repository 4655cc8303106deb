/*
 * Callbacks for an arriving-orders list: order data with a refresh flag, refresh completion and
 * more-data state, plus requests to close a dialog and redraw the list.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.CNStationSearchOrderData;

import java.util.List;

public interface IArrivingOrdersView extends IView {

    void updateListData(List<CNStationSearchOrderData> orderList, boolean isReflesh);
    void onPullRefreshComplete();
    void setHasMoreData(boolean hasMoreData);

    void dismissDialog();

    void notifyDatasetChanged();


}
