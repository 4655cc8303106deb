/*
 * Describes one camera as a plain data object marked for the MTOP layer: device and channel ids,
 * access address and port, type, online and selection state, recorded positions and capabilities.
 * Every field has an unchecked getter and setter. The list getters return the stored list itself,
 * so any change a caller makes is visible through this object. Alongside the data it keeps integer
 * code fields for online state, selection and camera type. Each code field has a default value and
 * its own setter, so every object can hold its own codes.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CameraInfoDTO implements IMTOPDataObject {
    private boolean isShowAction = false;//是否显示btn,仅用于客户端内部
    private boolean isPTZControl;
    private String deviceID;
    private int channelNo;
    /**
     * Starts as an empty list, so getRecordPos never returns null unless setRecordPos is later
     * passed null.
     */
    private List<Integer> recordPos = new ArrayList<Integer>();
    private String acsIP;
    private int acsPort;
    /**
     * Alarm status code, 0 until set; its getter and setter keep the m in their names.
     */
    private int mAlarmStatus = 0;
    private String id;//摄像头设备ID
    private String name;
    private int type;
    private boolean isOnline;
    /**
     * Unlike recordPos, this list has no starting value, so getUserCapability returns null until
     * it is set.
     */
    private List<Integer> userCapability;
    private int collectedFlag;//是否已选中
    private int groupID;
    private int cascadeFlag;
    /**
     * A pair of online-state codes, 1 and 0 by default, kept separately from the boolean isOnline.
     */
    private int online = 1;
    private int offline = 0;
    /**
     * A pair of codes for collectedFlag: 1 for added and 0 for unadded by default.
     */
    private int collectedFlagAdded = 1;
    private int collectedFlagUnadded = 0;
    /**
     * Camera type codes run from -1 to 3 by default; they are instance fields with setters, so
     * they can differ from one object to another.
     */
    private int cameraTypeUnknown = -1;//未知摄像头
    private int cameraTypeBoxCamera = 0;//枪型摄像头
    private int cameraTypeDomeCamera = 1;//泡泡
    private int cameraTypeFastCamera = 2;//快球
    private int cameraTypePtzCamera = 3;//枪球

    public boolean isShowAction() {
        return isShowAction;
    }

    public void setShowAction(boolean showAction) {
        isShowAction = showAction;
    }

    public boolean isPTZControl() {
        return isPTZControl;
    }

    public void setPTZControl(boolean PTZControl) {
        isPTZControl = PTZControl;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getRecordPos() {
        return recordPos;
    }

    /**
     * Replaces the list reference; passing null here makes getRecordPos return null.
     */
    public void setRecordPos(List<Integer> recordPos) {
        this.recordPos = recordPos;
    }

    public String getAcsIP() {
        return acsIP;
    }

    public void setAcsIP(String acsIP) {
        this.acsIP = acsIP;
    }

    public int getAcsPort() {
        return acsPort;
    }

    public void setAcsPort(int acsPort) {
        this.acsPort = acsPort;
    }

    public int getmAlarmStatus() {
        return mAlarmStatus;
    }

    public void setmAlarmStatus(int mAlarmStatus) {
        this.mAlarmStatus = mAlarmStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * isOnline() reads the boolean field, while getOnline() below returns the separate int code.
     */
    public boolean isOnline() {
        return isOnline;
    }

    /**
     * setOnline(true) writes the boolean isOnline, but setOnline(1) calls the int overload and
     * writes the online code instead; the argument type decides which field changes.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public List<Integer> getUserCapability() {
        return userCapability;
    }

    public void setUserCapability(List<Integer> userCapability) {
        this.userCapability = userCapability;
    }

    public int getCollectedFlag() {
        return collectedFlag;
    }

    public void setCollectedFlag(int collectedFlag) {
        this.collectedFlag = collectedFlag;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public int getCascadeFlag() {
        return cascadeFlag;
    }

    public void setCascadeFlag(int cascadeFlag) {
        this.cascadeFlag = cascadeFlag;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public int getCollectedFlagAdded() {
        return collectedFlagAdded;
    }

    public void setCollectedFlagAdded(int collectedFlagAdded) {
        this.collectedFlagAdded = collectedFlagAdded;
    }

    public int getCollectedFlagUnadded() {
        return collectedFlagUnadded;
    }

    public void setCollectedFlagUnadded(int collectedFlagUnadded) {
        this.collectedFlagUnadded = collectedFlagUnadded;
    }

    public int getCameraTypeUnknown() {
        return cameraTypeUnknown;
    }

    public void setCameraTypeUnknown(int cameraTypeUnknown) {
        this.cameraTypeUnknown = cameraTypeUnknown;
    }

    public int getCameraTypeBoxCamera() {
        return cameraTypeBoxCamera;
    }

    public void setCameraTypeBoxCamera(int cameraTypeBoxCamera) {
        this.cameraTypeBoxCamera = cameraTypeBoxCamera;
    }

    public int getCameraTypeDomeCamera() {
        return cameraTypeDomeCamera;
    }

    public void setCameraTypeDomeCamera(int cameraTypeDomeCamera) {
        this.cameraTypeDomeCamera = cameraTypeDomeCamera;
    }

    public int getCameraTypeFastCamera() {
        return cameraTypeFastCamera;
    }

    public void setCameraTypeFastCamera(int cameraTypeFastCamera) {
        this.cameraTypeFastCamera = cameraTypeFastCamera;
    }

    public int getCameraTypePtzCamera() {
        return cameraTypePtzCamera;
    }

    public void setCameraTypePtzCamera(int cameraTypePtzCamera) {
        this.cameraTypePtzCamera = cameraTypePtzCamera;
    }
}
