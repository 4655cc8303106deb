/*
 * Declares the remote message send setting callbacks: the loaded String, a load failure, and a
 * boolean update result.
 */
package com.milavan.station.ui.iview;

public interface ISendMessageSettingView extends IView {
    void onRemoteSendMsgSettingLoadSuccess(String data);

    void onRemoteSendMsgSettingLoadFailed();

    void onUpdateRemoteMsgSendSetting(boolean data);
}
