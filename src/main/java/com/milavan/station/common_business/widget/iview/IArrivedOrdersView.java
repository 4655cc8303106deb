package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.CNStationSearchOrderData;

import java.util.List;

/**
 * Arrived orders list view: pull-to-refresh completion, the more-data flag and page updates.
 */
public interface IArrivedOrdersView extends IView{
    /**
     * 设置有无数据
     */
    void setHasMoreData(boolean result);
    /**
     *刷新完成
     */
    void onPullRefreshComplete();
    /**
     * 更新listView
     * @param newData data
     * @param isMoreData newDatas are more datas
     */
    void updateListData(List<CNStationSearchOrderData> newData, boolean isMoreData);
}
