/*
 * Stand-in for the ACCS push channel SDK: connection state listener.
 */
package com.taobao.accs.base;

public interface AccsConnectStateListener {

    void onConnected(TaoBaseService.ConnectInfo connectInfo);

    void onDisconnected(TaoBaseService.ConnectInfo connectInfo);
}
