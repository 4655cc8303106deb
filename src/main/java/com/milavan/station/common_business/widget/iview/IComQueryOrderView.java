/*
 * Screen contract for querying orders and checking them out. The presenter fills the list from
 * either a multi-mail result or a list of multi-package rows, sets the query box text, and reports
 * failures, check-out results or plain pick-up success.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.MultiPkgQueryData;

import java.util.List;

public interface IComQueryOrderView extends IView{
    //加载列表
    void swapData(MBNewCommonMailMultipleData mbNewCommonMailMultipleData);
    /**
     * 一对多包裹设置数据，更新，比如更新包裹ID
     */
    void swapData(List<MultiPkgQueryData> orderList);

    //设置编辑框中的内容
    void setQueryEditText(String text);
    //操作失败信息提示
    void onLoadDataFail(String message);
    //执行出库的回调处理
    void onStationCheckOut(MtBCommonCheckOutResultData mtBCommonCheckOutResultData);
    //普通仓出库，无特征，直接提示成功
    void onPickUpSuccess();

    //控制进度浮层
    void showProgressMask(boolean visibility);

}
