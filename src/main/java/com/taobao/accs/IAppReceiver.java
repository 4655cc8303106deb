/*
 * Callbacks an app implements to hear the results of binding and unbinding the app and user,
 * incoming data, and send outcomes, and to map data to a service.
 */
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {

    void onBindApp(int i);
    void onUnbindApp(int i);
    
    void onBindUser(String userId, int errorCode);
    void onUnbindUser(int i);

    void onData(String userId, String dataId, byte[] data);
    /**
    发送数据至服务端业务方需要重载此方法
     @param dataId，对应sendData接口的id,便于追踪
     @param errorCode，200成功，其他失败。300部分失败，比较特殊
    */
    void onSendData(String dataId, int errorCode);

    /**
     * 获取当前应用上绑定的所有serviec
     */
    Map<String,String> getAllServices();

    /**
     * 获取data中的对应的service
     */
    String getService(String data);
}
