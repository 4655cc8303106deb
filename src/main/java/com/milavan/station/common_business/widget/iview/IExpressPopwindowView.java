package com.milavan.station.common_business.widget.iview;

import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;

import java.util.List;

/**
 * Paged express list in a popup. It does not extend IView, so progress goes through
 * showProgressDialog.
 */
public interface IExpressPopwindowView {

    /**
     * 更新listView
     * @param newData data
     * @param isMoreData newDatas are more datas
     */
    void updateListData(List<SpayStaExpressRelationDTO> newData, boolean isMoreData);

    /**
     *刷新完成
     */
    void onPullRefreshComplete();

    /**
     * 提示进度执行中
     * @param flag is Processing
     */
    void showProgressDialog(boolean flag);

    /**
     * 设置有无数据
     */
    void setHasMoreData(boolean result);
}
