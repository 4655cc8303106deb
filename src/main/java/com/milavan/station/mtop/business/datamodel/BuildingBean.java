/*
 * Holds one option group mapped from JSON: banner, code, description, display, mutily and a list
 * of OptionsItem. Each fastjson JSONField name equals its field name, so the JSON keys must match
 * the Java names exactly, including the spelling of mutily.
 */
package com.milavan.station.mtop.business.datamodel;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BuildingBean {

    @JSONField(name = "banner")
    private String banner;
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "desc")
    private String desc;
    /**
     * display and mutily are strings, not booleans, so their values are compared as text.
     */
    @JSONField(name = "display")
    private String display;
    @JSONField(name = "mutily")
    private String mutily;
    /**
     * options stays null when the JSON lacks the key, so callers that iterate it should check for
     * null.
     */
    @JSONField(name = "options")
    private List<OptionsItem> options;

    public String getBanner() {
        return banner;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getDisplay() {
        return display;
    }

    public String getMutily() {
        return mutily;
    }

    public List<OptionsItem> getOptions() {
        return options;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setMutily(String mutily) {
        this.mutily = mutily;
    }

    public void setOptions(List<OptionsItem> options) {
        this.options = options;
    }
}
