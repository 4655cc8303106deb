/*
 * Watches push messages for the one order a screen registered. When a type 19 message names that
 * order, it opens the order's detail page and broadcasts a close request for it. register stores
 * the activity and order id in static fields and adds the single shared listener to the push
 * manager, and unregister clears both and removes the listener. Because the state is static, only
 * the most recently registered order is watched.
 */
package com.milavan.sdk.taking;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderReceiverManager {

    public final static String TAG = "SubmitOrderReceiverManager";

    private static Activity mContext;

    private static String mOrderId;

    private static HashMap<String, IACCSListener> listeners = new HashMap<String, IACCSListener>();
    private static IACCSListener listener = new IACCSListener() {
        @Override
        public void onData(String msg, String serviceId) throws Exception {
            Log.i(TAG,"回传订单 push: " + msg);
            JSONObject msgContent = new JSONObject(msg);
            // Reads message_type first and falls back to messageType only when optInt returns -1,
            // meaning the first key is absent or not a number.
            int type = msgContent.optInt("message_type", -1);
            if (type < 0) {
                type = msgContent.optInt("messageType", -1);
            }
            switch (type) {
                case 19:
                    try {
                        String orderId = msgContent.getString("order_id");
                        // Ids are compared ignoring case; a push for another order, or one that
                        // arrives after unregister has set mOrderId to null, is ignored.
                        if (!TextUtils.isEmpty(orderId) && orderId.equalsIgnoreCase(mOrderId)) {
                            // 跳转到订单详情页
                            CNUrls.nav2TakingOrderDetailNewTask(mContext, orderId, "taking_order_uncompleted_list");
                            // 广播通知关闭对应页面
                            closeActivity(orderId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    public static void register(Activity context,String orderId){
        mContext = context;
        mOrderId = orderId;
        ACCSPushManager.registerListener(listener);
    }

    /**
     * A local broadcast reaches only receivers registered in this app; they get the order id under
     * order_id.
     */
    private static void closeActivity(String orderId){
        Intent intent = new Intent();
        intent.setAction("milavan.cpsdk.close.activity");
        intent.putExtra("order_id",orderId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public static void unregister(){
        mContext = null;
        mOrderId = null;
        ACCSPushManager.unregisterListener(listener);
    }
}
