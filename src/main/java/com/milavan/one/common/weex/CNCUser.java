/*
 * Gives Weex and H5 pages read access to the current user: the stored user info from
 * UserInfoManager, and the nick and user id held by Login.
 */
package com.milavan.one.common.weex;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import app.util.UserInfoManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.login4android.Login;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCUser extends BaseCNCHybridModule {

	private static final String ACTION_GETCNUSERINFO = "getCNUserInfo";

	@JSMethod(uiThread = false)
	public String getCNUserInfo(){
		CnUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
		// Weex gets the info as a fastjson string, or null when no user info is stored.
		return userInfo != null ? JSON.toJSONString(userInfo) : null;
	}
	
	@JSMethod(uiThread=false)
	public String getTBNick(){
		return Login.getNick();
	}
	
	@JSMethod(uiThread=false)
	public String getTBUid(){
		return Login.getUserId();
	}

	@Override
	public List<String> geH5PluginActions() {
		List<String> list = new ArrayList<String>();
		list.add(ACTION_GETCNUSERINFO);

		return list;
	}

	@Override
	protected boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
		// Unlike the Weex method, H5 gets the user info object itself in the success response,
		// whatever the event's action.
		sendResultToH5(h5BridgeContext, HybridResponse.newSuccessResponse(UserInfoManager.getInstance().getUserInfo()));
		return true;
	}
}
