/*
 * Copies the logged-in account id into the AMDC runtime parameters, under the unit key that
 * CnmXUtils builds from the session. It does this only when the stored session has an ext map
 * whose unitRouteEnable entry is "true", in any case. LoginManager calls it after each successful
 * login.
 */
package com.milavan.cnloginsdk.customer.sdk.manager;

import anet.channel.strategy.dispatch.AmdcRuntimeInfo;

import com.milavan.cnloginsdk.customer.x.LoginInfoContainer;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.milavan.cnloginsdk.customer.x.utils.CnmXUtils;

/**
 * 单元化管理器，用于设置单元化路由参数
 *
 */
public class CnmUnitManager {
    private static CnmUnitManager cnmUnitManager = new CnmUnitManager();

    public static CnmUnitManager getInstance(){
        return cnmUnitManager;
    }

    /**
     * 开启单元化路由时，将菜鸟账号id写入AMDC运行时参数
     */
    public void configAmdcRouteHeader(){
		SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        if(sessionInfo==null||sessionInfo.getCnAccountId()==null||sessionInfo.getExt()==null){
        	return;
        }
        // A missing unitRouteEnable entry gives null, which equalsIgnoreCase treats as no match,
        // so nothing is written.
        if(!"true".equalsIgnoreCase((String)sessionInfo.getExt().get("unitRouteEnable"))){
    		return;
    	}
        AmdcRuntimeInfo.setParam(CnmXUtils.getUnitIdKey(sessionInfo), String.valueOf(sessionInfo.getCnAccountId()));
    }

}
