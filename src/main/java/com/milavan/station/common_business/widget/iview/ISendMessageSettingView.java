package com.milavan.station.common_business.widget.iview;

/**
 * Send-message setting view: loading gives a raw String, and an update reports a boolean result.
 */
public interface ISendMessageSettingView extends IView {

    /**
     * remote send message setting load success;
     */
    void onRemoteSendMsgSettingLoadSuccess(String sendMsgSetting);


    /**
     * remote send message setting load failed;
     */
    void onRemoteSendMsgSettingLoadFailed();

    /**
     * update send message setting;
     */
    void onUpdateRemoteMsgSendSetting(boolean result);

}
