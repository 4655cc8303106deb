/*
 * Bundles a waybill decision: broadcast type, extension map, whether to show a popup, matching
 * package records, station unit and styled tip texts.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.ocr.model.userinfo.TextStyle;

import java.util.List;
import java.util.Map;

public class WaybillDecisionDTO {
    public String broadcastType;
    public Map<String, String> extFeature;
    public boolean needPopup;
    public List<MBNewCommonMailQueryData> packageInfoList;
    public String stationUnit;
    public List<TextStyle> tipList;
}
