/*
 * Callback contract between a feedback presenter and its screen: the screen supplies the reasons
 * to report, then learns whether loading the list worked and whether the submit succeeded or
 * failed.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.MBFeedBackReasonDTO;
import com.milavan.station.common_business.model.MBPostFeedBackInfoMtop;

import java.util.List;

public interface IAbnormalFeedBackView extends IView {
    /**
     * 告知界面，请求列表成功
     */
    void onRequestListSuccess(MBPostFeedBackInfoMtop feedBackInfoMtop);

    /**
     * 获取需要上报的catgroy
     */
    List<MBFeedBackReasonDTO> requestList();
    /**
     * 告知界面提交异常件信息成功
     */
    void onSubmitFeedBackSuccess(boolean isSuccess);
    /**
     * 提交反馈失败
     */
    void onSubmitFeedBackFail();
}
