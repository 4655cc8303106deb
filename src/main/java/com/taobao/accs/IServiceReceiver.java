package com.taobao.accs;

/**
 * Per-service callbacks. Every method carries the service id, so one receiver can handle several
 * services.
 */
public interface IServiceReceiver {
    /**绑定返回码 200代表成功，其他代表失败*/
    void onBind(String serviceId, int errorCode);
    void onUnbind(String serviceId, int errorCode);

    /**
     * 数据回调
     * @param service 服务id
     * @param dataId  对应于发送数据的id,同时也是与服务端交互的标识
     * @param data    回传数据
     */
    void onData(String userId, String service, String dataId, byte[] data);

    /**
     * ACCS的回调接口,返回分配的dataId
     */
    void onSendData(String serviceId, String dataId, int errorCode);

    /**
     * 服务端主动下发数据
     * @param serviceId 服务id
     * @param connectInfo  当前数据连接通道描述信息
     * @param errorCode 错误码
     * @param data      下发数据
     */
    void onResponse(String serviceId, String connectInfo, int errorCode, byte[] data);
}
