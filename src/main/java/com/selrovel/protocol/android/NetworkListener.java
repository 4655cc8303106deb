package com.selrovel.protocol.android;

/**
 * LWP Client连接状态的监听器
 */
public interface NetworkListener {
    /**
     * 断开连接
     */
    void onDisconnected(Exception exc);

    /**
     * 网络状态不适
     */
    void onNetworkUnavailable();

    /**
     * 连接失败
     */
    void onConnectFailed(Exception exc);

    /**
     * 已连接
     */
    void onConnected();

    /**
     * No-op implementation of every callback, including onRequest, whose sent and size are byte
     * counts. Extend it and override only the events needed instead of implementing the whole
     * interface.
     */
    public static class NetworkListenerAdapter implements NetworkListener {
        /**
         * 连接断开
         */
        @Override
        public void onDisconnected(Exception exc) {

        }

        /**
         * 网络连接错误
         */
        @Override
        public void onNetworkUnavailable() {

        }

        /**
         * 连接建立失败
         */
        @Override
        public void onConnectFailed(Exception cause) {

        }

        /**
         * 连接已成功
         */
        @Override
        public void onConnected() {

        }

        /**
         * 请求时回调
         *
         * @param sent             已发送字节数
         * @param size             总共需要发送字节数
         * @param iotInterfaceName 接口名
         */
        @Override
        public void onRequest(long sent, long size, String iotInterfaceName) {

        }
    }

    /**
     * 请求时回调
     *
     * @param sent  已发送字节数
     * @param size  总共需要发送字节数
     * @param iotId 接口id
     */
    public void onRequest(long sent, long size, String iotId);
}
