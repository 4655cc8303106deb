package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 楼栋服务-业务动作开关
 */
public class BuildingBizactionSwitchDTO implements IMTOPDataObject {
    /**
     * 是否展示签收楼栋
     */
    public boolean signUpBuildingSwitch;
    /**
     * 是否展示揽件楼栋
     */
    public boolean collectBuildingSwitch;
    /**
     * 是否开启扫码效验楼栋 true:开启校验false:关闭校验
     */
    public boolean buildingCodeCalibrationSwitch = false;
    /**
     * 两个开关后面是否需要显示文案
     */
    public String buttonTips;
    /**
     * 批量签收回调楼栋的类型
     */
    public String buildingSwitchCode;

}
