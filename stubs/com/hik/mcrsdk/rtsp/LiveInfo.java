// Stand-in for the video-monitor stream client: what a live view asks for.
package com.hik.mcrsdk.rtsp;

public class LiveInfo {
    private String magIp;
    private int magPort;
    private String cameraIndexCode;
    private String token;
    private int streamType;
    private int mcuNetID;
    private int deviceNetID;
    private int iPriority;
    private int cascadeFlag;
    private int isInternet;
    private boolean bTranscode;

    public String getMagIp() {
        return magIp;
    }

    public void setMagIp(String magIp) {
        this.magIp = magIp;
    }

    public int getMagPort() {
        return magPort;
    }

    public void setMagPort(int magPort) {
        this.magPort = magPort;
    }

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setMcuNetID(int mcuNetID) {
        this.mcuNetID = mcuNetID;
    }

    public void setDeviceNetID(int deviceNetID) {
        this.deviceNetID = deviceNetID;
    }

    public void setiPriority(int iPriority) {
        this.iPriority = iPriority;
    }

    public void setCascadeFlag(int cascadeFlag) {
        this.cascadeFlag = cascadeFlag;
    }

    public int getIsInternet() {
        return isInternet;
    }

    public void setIsInternet(int isInternet) {
        this.isInternet = isInternet;
    }

    public boolean isbTranscode() {
        return bTranscode;
    }

    public void setbTranscode(boolean bTranscode) {
        this.bTranscode = bTranscode;
    }
}
