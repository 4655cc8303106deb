/*
 * Parses push payloads for the pickup page and passes order status changes to an observer. onData
 * reads the message type from "message_type", falling back to "messageType". Type 18 is parsed as
 * a paid task, 17 as a cancelled task, and 19 reads "order_id" for a submitted waybill number.
 * Each of these calls the matching observer method with the order id as a string. Any other type,
 * including a missing one (-1), is ignored, and a null observer skips delivery.
 */
package com.milavan.sdk.taking.takedetail;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.PaiedTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

public class OrderStatusListener implements IACCSListener {

    private static final String TAG = OrderStatusListener.class.getName();

    OrderStatusObserver orderStatusObserver;

    public OrderStatusListener(OrderStatusObserver orderStatusObserver) {
        this.orderStatusObserver = orderStatusObserver;
    }

    @Override
    public void onData(String s, String s1) throws Exception {
        Log.d(TAG, "揽件页 -----> push:" + s);
        JSONObject object = new JSONObject(s);
        int messageType = object.optInt("message_type", -1);
        // The second key is tried only when the first is absent or negative.
        if (messageType < 0) {
            messageType = object.optInt("messageType", -1);
        }
        switch (messageType) {
            case 18:
                // The payload is serialized back to a string and parsed with fastjson into
                // PaiedTask; the nested task info supplies the order id.
                PaiedTask paiedTask = JSON.parseObject(object.toString(), PaiedTask.class);
                Log.d(TAG, "揽件页 -----> 支付:" + paiedTask);
                PaiedTask.TaskInfoBean taskInfo = paiedTask.getTaskInfo();
                if (orderStatusObserver != null) {
                    orderStatusObserver.onPaied(String.valueOf(taskInfo.getOrderId()));
                }
                break;

            case 17:
                CanceledTask canceledTask = JSON.parseObject(object.toString(), CanceledTask.class);
                Log.d(TAG, "揽件页 -----> 取消:" + canceledTask);

                if (orderStatusObserver != null) {
                    orderStatusObserver.onCanceled(String.valueOf(canceledTask.getOrderId()));
                }
                break;

            case 19:
                // getString throws a JSONException if "order_id" is absent, and onData lets it
                // propagate.
                String orderId = object.getString("order_id");
                Log.d(TAG, "揽件页 -----> 回传运单:" + orderId);
                if (orderStatusObserver != null) {
                    orderStatusObserver.onNumberSubmited(orderId);
                }
                break;

        }
    }

    /**
     * Callbacks for the three handled push types; each receives the order id as a string.
     */
    public interface OrderStatusObserver {
        void onPaied(String orderId);

        void onCanceled(String orderId);

        void onNumberSubmited(String orderId);
    }
}
