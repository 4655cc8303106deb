// Stand-in for the video-monitor platform SDK (VMS net SDK): login to the video management
// server, camera and device lookups, play tokens and record queries. No video management server
// is reachable from this build: a login with a server and an account is taken (as the sign-in
// stand-in takes any account), every other server call fails and records the error code that
// getLastErrorCode reports; the monitor screens then show their "not available" paths.
package com.hikvision.vmsnetsdk;

import com.hikvision.vmsnetsdk.netLayer.mag.MAGServer;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;

import java.util.UUID;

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

    /**
     * Like the sign-in stand-in, a non-empty server and account log in: the session is made here and
     * the server itself stands as the media gateway (RTSP on 554, HTTP on the address's port).
     */
    public synchronized boolean login(String servAddr, String userName, String password, String macAddress,
                                      ServInfo servInfo) {
        if (servInfo == null || servAddr == null || servAddr.trim().isEmpty() || userName == null || userName.trim().isEmpty()) {
            return fail();
        }
        String host = servAddr.trim().replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/.*$", "");
        int colon = host.lastIndexOf(':');
        int httpPort = servAddr.trim().startsWith("http://") ? 80 : 443;
        if (colon > 0 && host.substring(colon + 1).matches("\\d+")) {
            httpPort = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        servInfo.loggedIn(UUID.randomUUID().toString().replace("-", ""), new MAGServer(host, 554, host, httpPort));
        lastErrorCode = 0;
        return true;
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
