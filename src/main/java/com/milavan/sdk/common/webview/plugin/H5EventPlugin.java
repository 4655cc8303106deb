/*
 * Registers for the container's pushWindow, popTo and popWindow actions. When the target url is
 * not blank and doesn't start with "http", it opens that url through the Phoenix router as a
 * native activity and consumes the event. Blank urls and web urls are left to the container's own
 * handling.
 */
package com.milavan.sdk.common.webview.plugin;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.taobao.verify.Verifier;

public class H5EventPlugin extends H5SimplePlugin {
	private static final String TAG = "H5EventPlugin";

	public H5EventPlugin() {
		// Never executed; only keeps a reference to Verifier
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onPrepare(H5EventFilter filter) {
		filter.addAction("pushWindow");
		filter.addAction("popTo");
		filter.addAction("popWindow");
	}
	
	@Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
		// Stays false unless the event was routed natively; false lets the container run its
		// default window handling.
		boolean bool = false;
    	String action = event.getAction();
    	if("pushWindow".equals(action)||"popTo".equals(action)||"popWindow".equals(action)){
    		JSONObject jsonParams = event.getParam();
    		String url = H5Utils.getString(jsonParams , "url");
    		Log.e(TAG,"我拦截到URL了："+url);
    		if(StringUtil.isNotBlank(url)&&!(url.startsWith("http")||url.startsWith("https"))){
    			Intent intent = Phoenix.navigation().navigate(event.getActivity() , url).getIntent();
    			if("popTo".equals(action)){
    				// CLEAR_TOP returns to an existing instance of the target, finishing the
    				// activities above it, which gives popTo its back-to meaning.
    				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			}
    			event.getActivity().startActivity(intent);
    			if("popTo".equals(action)){
    				// After popTo the top H5 page receives an h5PageClose event with no data.
    				CourierSDK.instance().getH5Service().getTopH5Page().sendEvent("h5PageClose", null);
    			}
    			bool =  true;
    		}
    	}
    	return bool ;
    }
}
