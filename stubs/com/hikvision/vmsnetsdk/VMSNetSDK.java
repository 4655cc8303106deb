// Stand-in for the video-monitor platform SDK (VMS net SDK): login to the video management
// server, camera and device lookups, play tokens and record queries. No video management server
// is reachable from this build, so every server call fails and records the error code that
// getLastErrorCode reports; the monitor screens then show their "not available" paths.
package com.hikvision.vmsnetsdk;

import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;

public class VMSNetSDK {

    /**
     * The platform could not be reached.
     */
    public static final int ERROR_NO_SERVER = -1;

    private static final VMSNetSDK INSTANCE = new VMSNetSDK();

    private int lastErrorCode;

    public static VMSNetSDK getInstance() {
        return INSTANCE;
    }

    public synchronized boolean login(String servAddr, String userName, String password, String macAddress,
                                      ServInfo servInfo) {
        return fail();
    }

    public synchronized boolean getCameraInfoEx(String servAddr, String sessionId, String cameraId,
                                                CameraInfoEx cameraInfoEx) {
        return fail();
    }

    public synchronized boolean getDeviceInfo(String servAddr, String sessionId, String deviceId,
                                              DeviceInfo deviceInfo) {
        return fail();
    }

    /**
     * Null when no token could be obtained.
     */
    public synchronized String getPlayToken(String sessionId) {
        fail();
        return null;
    }

    public synchronized boolean queryCameraRecord(String servHeadAddr, String sessionId, String cameraId,
                                                  String recordTypes, String recordPos, ABS_TIME beginTime,
                                                  ABS_TIME endTime, RecordInfo recordInfo) {
        return fail();
    }

    public synchronized int getLastErrorCode() {
        return lastErrorCode;
    }

    private boolean fail() {
        lastErrorCode = ERROR_NO_SERVER;
        return false;
    }
}
