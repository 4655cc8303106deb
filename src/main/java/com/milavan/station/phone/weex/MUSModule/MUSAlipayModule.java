/*
 * Passes a payment request from script to the Alipay SDK. The JSON argument's "orderInfo" string
 * goes to PayTask.payV2 with the loading display on, and the SDK's result map is sent back through
 * the callback. The instance's UI context is cast to Activity for PayTask, so it has to be one.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.Map;

public class MUSAlipayModule extends MUSModule {
    public static final String TAG = "alipay";
    public MUSAlipayModule(String pName, MUSDKInstance pMUSDKInstance) {
        super(pName, pMUSDKInstance);
    }

    @MUSMethod
    public void pay(String paramMap,final MUSCallback jsCallback){
        // The argument is parsed on the calling thread; a string that is not JSON fails here,
        // before anything is queued.
        JSONObject json = JSON.parseObject(paramMap);
        final String orderInfo = json.getString("orderInfo");

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 参数说明：1.支持pay方法的activity实例 2.orderString订单组装串
                // 3.参数布尔值，true或者false表示是否展示loading，默认是true。
                Activity activity = (Activity)getInstance().getUIContext();
                PayTask alipay = new PayTask(activity);
                //通过alipay的payV2()获得result
                Map<String, String> result = alipay.payV2(orderInfo, true);

                jsCallback.invoke(result);
            }
        };

        // The SDK call runs on the global queue at default priority, so the callback is invoked
        // from that worker thread, not from the caller's.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(payRunnable);

    }
}
