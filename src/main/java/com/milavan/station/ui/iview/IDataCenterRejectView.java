/*
 * Callbacks a presenter uses to drive a data center reject screen: filling the order list,
 * toggling a progress dialog, reporting a reversed order status, and ending pull-to-refresh and
 * paging.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.taobao.verify.Verifier;

import java.util.List;

public interface IDataCenterRejectView extends IView {
    // Reference to Verifier, never taken at runtime.
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void updateListData(List<CNStationSearchOrderData> orders, boolean isLoadMore);
    void showProgressDialog(boolean visible);
    void orderStatusReverseSuccess(String sgOrderCode);
    void onPullRefreshComplete();
    void setHasMoreData(boolean hasMoreData);
}
