package com.milavan.station.ads.engine.response.model.adx;

import java.io.Serializable;
import java.util.List;

/**
 * The feedback URLs of one ad action (e.g. EXPOSURE): URLs to call as they are, URLs whose
 * timestamp placeholder is filled first, and monitor entries for the log service.
 */
public class AdxFeedbackUrlContent implements Serializable {
    private String action;
    private List<String> urls;
    private List<String> needHandleTsUrls;
    private List<String> monitorInfos;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getNeedHandleTsUrls() {
        return needHandleTsUrls;
    }

    public void setNeedHandleTsUrls(List<String> needHandleTsUrls) {
        this.needHandleTsUrls = needHandleTsUrls;
    }

    public List<String> getMonitorInfos() {
        return monitorInfos;
    }

    public void setMonitorInfos(List<String> monitorInfos) {
        this.monitorInfos = monitorInfos;
    }
}
