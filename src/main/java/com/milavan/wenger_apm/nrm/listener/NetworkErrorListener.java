/*
 * Callback that receives one error message when network requests fail.
 */
package com.milavan.wenger_apm.nrm.listener;

public interface NetworkErrorListener {
    /**网络连接请求后，需要立刻初始化NRM完成，并且接受到通知后，做出默认页展示*/
    void onError(String errorMsg);
}
