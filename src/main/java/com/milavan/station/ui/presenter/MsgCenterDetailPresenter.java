/*
 * Loads one message-center message by id and marks messages read through API singletons. A detail
 * result reaches the view's onMessageReceived only when it is successful and carries data.
 * Mark-read results and request errors are received and dropped.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.Nullable;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.widget.iview.IMsgCenterDetailView;
import com.milavan.station.mtop.api.IMsgCenterDetailAPI;
import com.milavan.station.mtop.api.IMsgCenterMarkMsgAPI;
import com.milavan.station.mtop.data.MsgCenterDetailAPI;
import com.milavan.station.mtop.data.MsgCenterMarkMsgAPI;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.bus.event.MsgDetailResult;
import com.milavan.station.bus.event.MarkReadResult;

public class MsgCenterDetailPresenter extends BasePresenter {

    private IMsgCenterDetailView mView;

    private MsgCenterDetailPresenter msgCenterDetailPresenter;

    private IMsgCenterDetailAPI msgCenterDetailAPI = MsgCenterDetailAPI.getInstance();
    private IMsgCenterMarkMsgAPI msgCenterMarkMsgAPI = MsgCenterMarkMsgAPI.getInstance();


    /**
     * The message type is passed through unchanged, unlike the list presenter, which always sends
     * 2.
     */
    public void markReadMessage(long id, int messageType) {
        msgCenterMarkMsgAPI.markReadMessage(id, messageType);
    }

    public void onEvent(MarkReadResult event) {
    }

    /**
     * Failed or empty results give the view no callback at all, and setView must have run before a
     * good result arrives.
     */
    public void onEvent(@Nullable MsgDetailResult event) {
        if (event != null && event.isSuccess() && event.getData() != null) {
            MBStationMessageDTO messageDTO = event.getData();
            mView.onMessageReceived(messageDTO);
        }
    }

    /**
     * 网络请求失败回调方法方法
     *
     */
    public void onEvent(@Nullable MtopErrorEvent event) {

    }


    public void queryMsgCenterDetail(long messageId) {
        msgCenterDetailAPI.queryMsgCenterDetail(messageId);
    }

    public void setView(IMsgCenterDetailView view) {
        this.mView = view;
    }
}
