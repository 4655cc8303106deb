/*
 * Callbacks a feedback screen implements: it receives the loaded feedback info and submit success
 * or failure, and supplies the chosen reasons through requestList.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MBFeedBackReasonDTO;
import com.milavan.station.mtop.business.datamodel.MBPostFeedBackInfoMtop;

import java.util.List;

public interface IAbnormalFeedBackView extends IView {
    void onRequestListSuccess(MBPostFeedBackInfoMtop result);
    void onSubmitFeedBackFail();
    void onSubmitFeedBackSuccess(boolean isLast);
    List<MBFeedBackReasonDTO> requestList();
}
