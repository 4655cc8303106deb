/*
 * Callbacks a complaint work-order list implements; its caller drives the list through them, from
 * error and empty pages, error and end flags and refresh completion to delivering, swapping and
 * redrawing data.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;

import java.util.List;

public interface IComplainWorkorderListView extends IView {

    /**
     * 显示列表错误页面
     */
    void showEmptyErrorLayout();

    /**
     * 显示列表为空页面
     */
    void showEmptyNormalLayout();

    /**
     * 列表的状态是否是请求数据错误
     */
    void setListError(boolean isError);

    /**
     * 上拉加载更多是否加载到列表底部
     */
    void setListEnd(boolean isEnd);

    /**
     * 加载列表完成
     */
    void pullRefreshComplete();

    /**
     * 拉取列表数据成功
     */
    void onRequestListSuccess(List<MBStationComplainOrderDTO> data);

    /**
     * 加载列表失败
     */
    void requestError(MtopErrorEvent event);

    /**
     * 通知数据已改变
     */
    void notifyDataChanged();

    /**
     * 更新列表数据
     */
    void swapData(List<MBStationComplainOrderDTO> result, boolean isReflesh);
}
