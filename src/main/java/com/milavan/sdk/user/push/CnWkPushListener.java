package com.milavan.sdk.user.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.push.CustomData;
import com.alibaba.wukong.push.WKPushListener;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.media.CourierMediaPlayer;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.OrderTask;
import com.milavan.sdk.common.model.taking.PaiedTask;
import com.milavan.sdk.common.util.Log;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class CnWkPushListener extends WKPushListener {
    private static final String TAG = "CnWkPushListener";

    /**
     * Created once from the constructor's context and reused for every sound cue this listener
     * plays.
     */
    private CourierMediaPlayer mediaPlayer;
    private NotificationHelper notificationHelper = new NotificationHelper();
    private Context context;

    public CnWkPushListener(Context context) {
        this.context = context;
        mediaPlayer = new CourierMediaPlayer(context);
    }

    @Override
    public void onReceived(List<CustomData> msg) {
        try {
            if (msg != null && !msg.isEmpty()) {
                Log.v(TAG, "msg: " + msg);
            } else {
                Log.e(TAG, "悟空推送 收到空消息list");
                return;
            }

            // A batch of several items is handled by calling this method once per item with a
            // one-element list, so the code below only sees a single message; for example a list
            // of 3 gives 3 recursive calls, each running its own switch.
            if (msg.size() > 1) {
                for (CustomData item : msg) {
                    onReceived(Collections.singletonList(item));
                }
                return;
            }

            CustomData customData = msg.get(0);
            byte[] content = customData.getContent();
            if (content == null) {
                Log.e(TAG, "悟空推送 收到空内容content");
                return;
            }

            // Read on every message, defaulting to on when the key was never stored, so a change
            // to the setting applies from the next push.
            boolean voiceIsOn = CourierSDK.instance().preferences().getBoolean("voiceStatus", true);
            String msgStr = new String(content, "UTF-8");
            Log.i(TAG, "悟空推送 ："+msgStr);
            /*
             *  * messageType == 10  任务寄件分发
             *  * messageType == 11  公司派单
             *  * messageType == 12  追单
             */
            JSONObject msgObj = new JSONObject(msgStr);
            // Both key spellings are accepted: message_type is tried first, and messageType only
            // when the first is missing or negative. If both are absent the type stays -1 and
            // reaches the default branch; optInt also coerces numeric strings such as "10000".
            int messageType = msgObj.optInt("message_type", -1);
            if (messageType < 0) messageType = msgObj.optInt("messageType", -1);
            // Each branch passes its own message type as the first argument to showNotification.
            switch (messageType) {
                case 6: // order allowance
                    String description = msgObj.optString("description");
                    Log.i(TAG, "ORDER_ALLOWANCE: " + description);
                    notificationHelper.showNotification(context, 6,
                            "您有新的收入消息", description, "cp://statement");
                    break;
                case 10: // new order
                    // The object is serialized again and parsed by fastjson into an OrderGroup,
                    // and only its first task describes the order; a null group or null first task
                    // drops the message with no notification and no sound.
                    OrderGroup group = JSON.parseObject(msgObj.toString(), OrderGroup.class);
                    Log.i(TAG, "订单 推送(group): " + group);
                    if (group == null) {
                        return;
                    }
                    OrderTask sample = group.getFirstTask();
                    if (sample == null) {
                        return;
                    }
                    String senderName = sample.senderUserName;
                    String type = sample.packageType;
                    String text = String.format("%s需要寄%s，请快速响应",
                            senderName, "其他".equalsIgnoreCase(type) ? "其他" : type);
                    notificationHelper.showNotification(context, 10,
                            "您有新订单", text, "cp://home");
                    if (voiceIsOn){
                        mediaPlayer.playOnNewOrder();
                    }

                    break;
                case 11: // new company order
                    Log.d(TAG, "新 公司派单(group): " + msgObj.toString());
                    notificationHelper.showNotification(context, 11,
                            "您有新订单", "您有新的[公司派单],点击查看您的订单", "cp://home?tab=orderlist");

                    if (voiceIsOn){
                        mediaPlayer.playOnCompanyOrder();
                    }
                    break;
                case 12: // new chase order

                    Log.d(TAG, "新 (group): " + msgObj.toString());
                    notificationHelper.showNotification(context, 12,
                            "您有新订单", "您有新的[追单],点击查看您的订单", "cp://home?tab=orderlist");

                    if (voiceIsOn){
                        // Chase orders reuse the company-order sound cue.
                        mediaPlayer.playOnCompanyOrder();
                    }
                    break;
                case 17: // order canceled
                    CanceledTask task = JSON.parseObject(msgObj.toString(), CanceledTask.class);
                    Log.d(TAG, "任务 取消(group): " + task.toString());
                    if (!task.isMine()) {
                        return;
                    }
                    String cancelName = task.getCancelUserName();
                    long orderId = task.getOrderId();
                    String cancelText = String.format("%s取消了寄件订单", cancelName);
                    String cancelUrl = "cp://orderdetail?order_id=" + orderId;
                    notificationHelper.showNotification(context, 17,
                            "您的订单被取消", cancelText, cancelUrl);
                    if (voiceIsOn){
                        mediaPlayer.playOnCancelOrder();
                    }
                    break;
                case 18: // order paid
                    Log.d(TAG, "订单 支付(group): " + msgObj.toString());
                    PaiedTask paiedTask = JSON.parseObject(msgObj.toString(), PaiedTask.class);
                    PaiedTask.TaskInfoBean taskInfo = paiedTask.getTaskInfo();
                    String payName = taskInfo.getSenderUserName();
                    String payMoney = taskInfo.getRealPrice();
                    String payOrderId = "" + taskInfo.getOrderId();
                    String payText = String.format("%s支付了寄件订单，支付金额为%s元", payName, payMoney);
                    String payDetailUrl = "cp://orderdetail?order_id=" + payOrderId;
                    String payBtnUrl = taskInfo.getOrderStatus() < 40 ? "cp://waitcollect?order_id=" + payOrderId : "cp://orderdetail?order_id=" + payOrderId;

                    notificationHelper.showNotification(context, 18,
                            "您有一个新的已支付订单", payText, payBtnUrl);
                    break;
                case 99: // other notification
                    Log.i(TAG, "OTHER_NOTIFICATION: " + msgObj.toString());
                    // A missing or empty description, title or url each becomes an empty string,
                    // so the helper receives no null for this type.
                    String otherText = msgObj.has("description") ? msgObj.optString("description") : null;
                    if (TextUtils.isEmpty(otherText)) {
                        otherText = "";
                    }
                    String otherTitle = msgObj.has("title") ? msgObj.optString("title") : null;
                    if (TextUtils.isEmpty(otherTitle)) {
                        otherTitle = "";
                    }
                    String otherUrl = msgObj.has("url") ? msgObj.optString("url") : null;
                    if (TextUtils.isEmpty(otherUrl)) {
                        otherUrl = "";
                    }
                    notificationHelper.showNotification(context, 99,
                            otherTitle, otherText, otherUrl);
                    break;
                case 10000: // 登出消息, also logged below
                    // The raw message string, not a rebuilt one, is handed to the app through the
                    // manager's logout path.
                    WuKongManager.instance().logoutAndSendToApp(msgStr);

                default: // unknown msg type

                    Log.w(TAG, "Other MSG!!! " + msgStr);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
