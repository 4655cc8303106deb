package com.milavan.station.common_business.model;

/**
 * 菜单配置的支持HTML的标题展示
 */
public class MenuConfigTitleDTO extends BeanSettingCenterAbstract {

    /**
     * 支持HTML样式标签的名称
     */
    public String name;
}
