package com.selrovel.protocol.android;

/**
 * 从SDK的这个回调中可以得到，{@link #appSecret()}
 */
public interface DeviceListener {
    public enum DeviceAuthResult {
        OK, SERVER_ERROR
    }

    /**
     * sdk的DeviceListener实现类
     * 可用这个方法返回 应用Secret
     *
     * @return 应用的Secret
     */
    public String appSecret();

    /**
     * Reports the device authentication outcome, either OK or SERVER_ERROR.
     */
    public void deviceAuthResult(DeviceAuthResult result);
}
