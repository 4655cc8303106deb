package com.milavan.station.ui.iview;

import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.CNStationPreCheckInMtopData;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 * 校园预入库列表
 */
public interface ICommunityPreCheckInListView extends IView {
    /**
     * Always String.class, because the condition is a constant true and Verifier is only named.
     * PreCheckInPresenter always passes hasMore as false to swapData, and it follows setListEnd or
     * setListError with notifyDataChanged.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 更新列表数据
     * @param list
     * @param hasMore
     */
    void swapData(List<MBPSOrderResponse> list, boolean hasMore);

    /**
     * 当数据都加载完毕，停留的提示页面
     * @param isIdle
     */
    void setListEnd(boolean isIdle);

    /**
     * 刷新中出错
     * @param isError
     */
    void setListError(boolean isError);

    /**
     * 下拉加载完成
     */
    void pullRefreshComplete();

    /**
     * 显示卡片无数据
     */
    void showEmptyNormalLayout();

    /**
     * 显示卡片加载失败
     */
    void showEmptyErrorLayout();

    /**
     * Api请求网络错误
     * @param event
     */
    void requestError(MtopErrorEvent event);

    /**
     * 数据返回更新列表请求
     */
    void notifyDataChanged();

    /**
     * 列表请求成功
     * @param list
     */
    void onRequestListSuccess(List<MBPSOrderResponse> list);

    /**
     * 显示PreCheckIn数量
     * @param count
     */
    void showTotalMsgCount(int count);

    /**
     * 隐藏数量显示
     */
    void hideTotalMsgCount();

    /**
     * 退件成功
     */
    void onSuccessSendBack();

    /**
     * 入库成功
     */
    void onSuccessCheckIn();

    /**
     * 入库取件码交付弹框
     * @param message
     */
    void onShowUserMsgCount(CNStationPreCheckInMtopData message);

    /**
     * 显示或隐藏进度框
     * @param show
     */
    void showProgressDialog(boolean show);
}
