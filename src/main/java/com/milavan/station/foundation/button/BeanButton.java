/*
 * Plain data object for one button's configuration, marked as an mtop data object;
 * StationCommonButtonGroup copies its name, text size, colour, highlight and actionType onto its
 * button slots.
 */
package com.milavan.station.foundation.button;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BeanButton implements IMTOPDataObject {
    public String name;
    public String link;
    public String actionType;
    public String actionFeedBack;
    public String apiName;
    public String apiVersion;
    public String extraJsonString;
    public String parameters;
    // 禁用/启用状态
    public boolean enable;

    public String buttonTextColor;
    /**
     * Zero, the default, leaves the button's existing text size untouched when the group applies
     * this config.
     */
    public int buttonTextSize;
    public HashMap<String, String> utArgs;
    public String utCtrlClicked;

    public long countDown;
    public long redoValue;

    /**
     * true: 一级按钮样式，false: 三级按钮样式，null: 保持原样式
     */
    public Boolean highlight;

    public BeanButton() {
    }

    public BeanButton(String name) {
        this.name = name;
    }
}
