package com.milavan.wireless.cdss;

/**
 * Both callbacks carry the id of the message the result belongs to.
 */
public interface MonitorListener {
    /**
     * 成功时回调
     * @param id 消息ID
     */
    void onSuccess(String id);

    /**
     * 失败时回调
     * @param id 消息ID
     * @param errorCode 错误代码
     * @param errorMsg 错误描述
     */
    void onFailed(String id, String errorCode, String errorMsg);
}
