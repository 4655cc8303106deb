package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A device location report: position, the cell and Wi-Fi data it was found from, and who sent it.
 */
public class Location implements Serializable {
    private static final long serialVersionUID = 1L;
    public double latitude;
    public double longitude;
    public double accuracy;
    public List<GSMInfo> gsmInfos;
    public List<CDMAInfo> cdmaInfos;
    public List<WifiInfo> wifiInfos;
    public String source;
    public String os;
    public Map<String, String> extraInfos;
}
