/*
 * Callback interface that reports the init error result of binding the app.
 */
package com.taobao.accs;

public interface IAliyunAppReceiver {

    /* 绑定 */
    void onBindApp(ErrorCode.INIT_ERROR error);
}
