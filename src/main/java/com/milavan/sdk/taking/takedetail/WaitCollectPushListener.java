/*
 * Reacts to push messages while an order waits for collection. It parses each message as JSON and
 * reads its type from "message_type", or from "messageType" if the first is missing. It acts only
 * on messages for this screen's order. A payment message shows a toast and asks the activity to
 * reload the order. A cancel message unregisters this listener, opens the order detail from the
 * taking order list and finishes the activity. Type 11000 updates the courier-can-cancel flag on
 * the order given through setOrderData and redraws the header.
 */
package com.milavan.sdk.taking.takedetail;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.PaiedTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

public class WaitCollectPushListener implements IACCSListener {

    private static final String TAG = WaitCollectPushListener.class.getName();

    private HandlePushActivity mContext;
    private String mOrderId;
    private Order mOrderData;

    public WaitCollectPushListener(HandlePushActivity context, String orderId) {
        mContext = context;
        mOrderId = orderId;
    }

    @Override
    public void onData(String message, String dataId) throws Exception {
        Log.d(TAG, "揽件页 -----> push:" + message);
        JSONObject messageBody = new JSONObject(message);
        // optInt yields -1 when the key is absent. If neither key is present the type stays -1, no
        // case matches, and the message is dropped.
        int messageType = messageBody.optInt("message_type", -1);
        if (messageType < 0) {
            messageType = messageBody.optInt("messageType", -1);
        }
        switch (messageType) {
            case 18: // 已支付
                PaiedTask paiedTask = JSON.parseObject(messageBody.toString(), PaiedTask.class);
                Log.d(TAG, "揽件页 -----> 支付:" + paiedTask);
                PaiedTask.TaskInfoBean task = paiedTask.getTaskInfo();
                // The id is turned into text and compared ignoring case, so a numeric id 12345
                // matches an mOrderId of "12345".
                if (mOrderId.equalsIgnoreCase(String.valueOf(task.getOrderId()))) {
                    Toast.makeText(mContext, "用户已支付", Toast.LENGTH_SHORT).show();
                    mContext.requestRemoteOrderData(mOrderId);
                }
                break;
            case 17: // 已取消
                CanceledTask canceledTask = JSON.parseObject(messageBody.toString(), CanceledTask.class);
                Log.d(TAG, "揽件页 -----> 取消:" + canceledTask);
                if (mOrderId.equalsIgnoreCase(String.valueOf(canceledTask.getOrderId()))) {
                    // Unregistering comes before finishing so this listener receives no further
                    // pushes once the screen is gone.
                    ACCSPushManager.unregisterListener(this);
                    Toast.makeText(mContext, "订单已取消", Toast.LENGTH_SHORT).show();
                    CNUrls.nav2TakingOrderDetail(mContext, mOrderId, "taking_order_list");
                    mContext.finish();
                }
                break;
            case 11000: // 小件员可取消状态更新
                // mOrderData is null until setOrderData is called, so pushes of this type that
                // arrive before then are ignored.
                if (mOrderData != null) {
                    Log.w(TAG, "order can canceld" + messageBody.toString());

                    String orderId = messageBody.optString("orderId");
                    Log.d(TAG, "揽件页 -----> 小件员可取消:" + orderId);
                    boolean canCancel = messageBody.optBoolean("canCancel");
                    // This compares with exact equals against the loaded order's id, not with
                    // mOrderId.
                    if (mOrderData.getOrderId().equals(orderId)) {
                        mOrderData.setCourierCanCancel(canCancel);
                        mContext.updateHeaderInfo(mOrderData);
                    }
                }
                break;
        }
    }

    public void setOrderData(Order orderData) {
        this.mOrderData = orderData;
    }

}
