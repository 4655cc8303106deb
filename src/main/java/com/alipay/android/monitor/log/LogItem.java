/*
 * Carries one behaviour log entry. LogAgent.writeLog reads every field through its getter, in
 * declaration order, and passes them to MonitorManager. Each field is public and also has a getter
 * and setter, so direct writes and setters change the same value.
 */
package com.alipay.android.monitor.log;

/**
 * 传递过来的数据格式
 *
 */
public class LogItem {


    // 行为事件id
    public BehaviourIdEnum behaviourIdEnum;

    // 触发状态
    public String behaviourStatus;

    // 状态描述
    public String statusMessage;

    // app名称,app版本
    public String appID    = "aliusersdk";
    /**
     * appID and appVersion start with these defaults, so an item built without setting them still
     * sends values. Every other field starts as null.
     */
    public String appVersion = "1.0.0.0";

    // 来源viewId
    public String viewID;
    // 前向端ID（跳转时）
    public String refViewID;
    // 跳转种子（跳转时）
    public String seed;
    // url
    public String url;
    // 行为属性
    public String behaviourPro;
    // 日志属性
    public String logPro;
    // 扩展信息
    public String[] extendParams;

    /**
     * Only calls Object's constructor, so the field initializers above are the only defaults.
     */
    public LogItem() {
        super();
    }


    public BehaviourIdEnum getBehaviourIdEnum() {
        return behaviourIdEnum;
    }


    public void setBehaviourIdEnum(BehaviourIdEnum behaviourIdEnum) {
        this.behaviourIdEnum = behaviourIdEnum;
    }


    public String getBehaviourStatus() {
        return behaviourStatus;
    }


    public void setBehaviourStatus(String behaviourStatus) {
        this.behaviourStatus = behaviourStatus;
    }


    public String getStatusMessage() {
        return statusMessage;
    }


    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }


    public String getAppID() {
        return appID;
    }


    public void setAppID(String appID) {
        this.appID = appID;
    }


    public String getAppVersion() {
        return appVersion;
    }


    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public String getViewID() {
        return viewID;
    }


    public void setViewID(String viewID) {
        this.viewID = viewID;
    }


    public String getRefViewID() {
        return refViewID;
    }


    public void setRefViewID(String refViewID) {
        this.refViewID = refViewID;
    }


    public String getSeed() {
        return seed;
    }


    public void setSeed(String seed) {
        this.seed = seed;
    }


    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getBehaviourPro() {
        return behaviourPro;
    }


    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }


    public String getLogPro() {
        return logPro;
    }


    public void setLogPro(String logPro) {
        this.logPro = logPro;
    }


    /**
     * Returns the stored array itself, so changes made to its elements show up in this item.
     */
    public String[] getExtendParams() {
        return extendParams;
    }


    /**
     * Only the array reference is stored. If the caller changes the array later, the change is
     * seen when writeLog reads it, and null is kept as null.
     */
    public void setExtendParams(String[] extendParams) {
        this.extendParams = extendParams;
    }

}
