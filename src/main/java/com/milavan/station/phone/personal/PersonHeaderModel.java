/*
 * Holds the role header data from an MTOP response: an icon, a description, a text color, a tap
 * target and a background image, each kept as a string. Implementing IMTOPDataObject lets the MTOP
 * layer fill it, and the getters and setters only read and write the fields, with no checks or
 * defaults.
 */
package com.milavan.station.phone.personal;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 角色MTOP返回实体
 */

public class PersonHeaderModel implements IMTOPDataObject {
    /**
     * Every field stays null until its setter is called or the response supplies it.
     */
    private String roleIcon;// 头像
    private String roleDesc;// 角色描述
    private String roleTextColor;// 角色颜色
    private String action;// 点击跳转地址
    private String backgroundUrl;//背景图地址


    public String getAction() {
        return action;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getRoleDesc() {
        return roleDesc;
    }

    public String getRoleIcon() {
        return roleIcon;
    }

    public String getRoleTextColor() {
        return roleTextColor;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }

    public void setRoleIcon(String roleIcon) {
        this.roleIcon = roleIcon;
    }

    public void setRoleTextColor(String roleTextColor) {
        this.roleTextColor = roleTextColor;
    }
}
