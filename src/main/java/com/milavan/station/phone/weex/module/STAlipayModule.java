/*
 * Weex module that starts an Alipay payment from script and reports the result through a Weex
 * callback id. pay reads orderInfo from the JSON params on the calling thread, then runs payV2 on
 * a global background queue. When that returns, the result map is sent back as a success callback.
 */
package com.milavan.station.phone.weex.module;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

public class STAlipayModule extends WXModule {

	public static final String TAG = "alipay";

	@WXModuleAnno
	public void pay(String params, final String callbackId){
		JSONObject dataInfo = JSON.parseObject(params);
		final String orderInfo = dataInfo.getString("orderInfo");

		// Runs on the background queue because payV2 waits for the payment flow to end before
		// returning its result map.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask((Activity)mWXSDKInstance.getContext());
				Map<String, String> result = alipay.payV2(orderInfo, true);
				WXSDKManager.getInstance()
						.callback(mWXSDKInstance.getInstanceId(), callbackId,
								CNWXBaseCallBack
										.getCallBackOption(
												CNWXConstant.WEEX_HY_SUCCESS,
												result, null, true, null));
			}
		};
		Runnable runnable = payRunnable;
		DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(runnable);
	}

}
