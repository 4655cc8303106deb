package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.CNStationSearchOrderData;

import java.util.List;

/**
 * Arriving orders list view: like the arrived list, plus adapter refresh and dialog dismissal.
 */
public interface IArrivingOrdersView extends IView {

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
    /**
     * 通知adapter更新
     */
    void notifyDatasetChanged();
    /**
     * dismiss
     */
    void dismissDialog();
}
