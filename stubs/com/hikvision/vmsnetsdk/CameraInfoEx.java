// Stand-in for the video-monitor platform SDK: details of one camera.
package com.hikvision.vmsnetsdk;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoEx {
    private String id;
    private String deviceId;
    private int deviceNetId;
    private int cascadeFlag;
    private List<Integer> recordPos = new ArrayList<Integer>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceNetId() {
        return deviceNetId;
    }

    public int getCascadeFlag() {
        return cascadeFlag;
    }

    /**
     * Where the camera's recordings are kept (one entry per storage medium).
     */
    public List<Integer> getRecordPos() {
        return recordPos;
    }
}
