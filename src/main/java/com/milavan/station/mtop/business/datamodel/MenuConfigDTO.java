/*
 * Menu entries form a tree: each entry may hold child entries of the same type in childs, so a
 * walker recurses and must stop on a null list, while extra data sits in a MenuExt. It extends
 * BeanSettingCenterAbstract, so it carries whatever that base adds beyond the fields here, and its
 * accessors only store and return.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import com.milavan.station.common_business.model.BeanSettingCenterAbstract;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One menu entry of the station's menu configuration (home tabs, home grid areas, setting rows):
 * display name and icons, the code that identifies it, the url it opens, a badge number and the
 * biz extension. Fields follow the keys of the menu JSON.
 */
public class MenuConfigDTO extends BeanSettingCenterAbstract implements IMTOPDataObject {
    private String code;
    private String name;
    private String icon;
    private String selectedIcon;
    private String url;
    /**
     * number is a primitive int, so an absent value reads as 0 rather than null, and a badge check
     * cannot tell missing from zero.
     */
    private int number;
    /**
     * isMessage and disable hold text, not booleans; a check needs a string comparison and must
     * allow null.
     */
    private String isMessage;
    private String disable;
    private String description;
    private String subscriptResult;
    /**
     * Each child is itself a MenuConfigDTO that can have its own childs, so this class puts no
     * limit on depth.
     */
    private List<MenuConfigDTO> childs;
    /**
     * ext is null when unset; dereference it only after a check.
     */
    private MenuExt ext;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getIsMessage() {
        return isMessage;
    }

    public void setIsMessage(String isMessage) {
        this.isMessage = isMessage;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubscriptResult() {
        return subscriptResult;
    }

    public void setSubscriptResult(String subscriptResult) {
        this.subscriptResult = subscriptResult;
    }

    public List<MenuConfigDTO> getChilds() {
        return childs;
    }

    public void setChilds(List<MenuConfigDTO> childs) {
        this.childs = childs;
    }

    public MenuExt getExt() {
        return ext;
    }

    public void setExt(MenuExt ext) {
        this.ext = ext;
    }
}
