/*
 * Ends the user's sessions. The SDK session is invalidated on the server and cleared from
 * LoginInfoContainer. The UCC logins for taobao and any configured custom site are then logged
 * out, the mtop session is blanked and UserSessionManager is notified. For a full logout, Havana's
 * Login.logout runs after that. With no stored session the SDK step does nothing at all, not even
 * the notification.
 */
package com.milavan.cnloginsdk.customer.sdk.manager;

import android.content.Context;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.sdk.utils.StringUtils;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.LoginInfoContainer;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.taobao.login4android.Login;
import com.taobao.tao.log.TLog;

import app.util.UserSessionManager;

/**
 * logout(context) ends both the Milavan and the Havana session. logoutWithNoLogoutHavana ends only
 * the Milavan one.
 */
public class LogoutManager {

	public static void logout(Context context) {
		logout(context, true);
	}
	

    private static void logoutMilavan(Context context) {
    	//1.注销菜鸟登陆态
    	SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
    	if(sessionInfo == null) {
    		return;
    	}
    	// No callback is passed, and the local clearing below runs whatever the invalidation
    	// returns.
    	CnMemberServices.getLoginService().invalidSession(sessionInfo.getSessionId(), null);
    	
    	//2.清理菜鸟登陆态
    	LoginInfoContainer.clearLoginInfo();
    	
    	//3.清理淘系登陆态
    	UccService uccService = AliMemberSDK.getService(UccService.class);
    	if(uccService != null) {
    		//3.1 清除淘宝登陆态
    		uccService.logout(context, "taobao");
    		// The custom site is logged out only when CnmcConfig holds one that is not blank, and
    		// only in addition to taobao.
    		if(CnmcConfig.getConfigInfo() != null && !StringUtils.isBlank(CnmcConfig.getConfigInfo().getCustomSite()))	{
        		uccService.logout(context, CnmcConfig.getConfigInfo().getCustomSite());
    		}
    	}
    	
    	//4.擦除mtop sessionid
		LoginManager.getInstance().updateSessionToMtopContext("", null);

		// The notification comes last, after mtop has been blanked.
		UserSessionManager.getInstance().notifyLogout();
    }
    
    public static void logoutHavana(Context context) {
    	TLog.loge("cnm_module", "cnm_login", "call logout havana|inner");
    	// LoginManager's failure paths call this with a null context.
    	Login.logout(context);
    }

    public static void logoutWithNoLogoutHavana(Context context){
		TLog.loge("cnm_module", "cnm_login", "logoutWithNoLogoutHavana");
		logout(context, false);
	}
    
    /**
     * The Milavan session is always cleared first. Havana is logged out afterwards, and only when
     * asked.
     */
    private static void logout(Context context, boolean isLogoutHavana) {
    	TLog.loge("cnm_module", "cnm_login", "logout|" + isLogoutHavana);
    	StringBuilder sb = new StringBuilder();
    	sb.append("logout|").append(isLogoutHavana);
    	
    	// 注销菜鸟
    	logoutMilavan(context);
    	
    	if (isLogoutHavana) {
    		TLog.loge("cnm_module", "cnm_login", "call logout havana");
    		logoutHavana(context);
    	}
    }
}
