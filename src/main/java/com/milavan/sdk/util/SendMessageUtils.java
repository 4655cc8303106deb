/*
 * Opens the SMS template list for a single order after validating it. checkOrderFailed passes an
 * order that is marked checked, or that has a receiver phone and can still send SMS. Otherwise it
 * shows a toast with the reason and reports failure. sendMessage returns true only when it
 * launched the template screen.
 */
package com.milavan.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

public class SendMessageUtils {

    public static boolean sendMessage(Activity activity, DeliveryOrder order) {
        boolean checked = true;
        if (!checkOrderFailed(activity, order)) {
            Intent intent = new Intent(activity, SmsTemplateListActivity.class);
            String[] orderIds = new String[] { order.getOrderId() };
            intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, orderIds);
            intent.putExtra("entranceType", 1);
            // The caller's onActivityResult receives request code 1003. The extra entranceType 1
            // is passed to the template screen.
            activity.startActivityForResult(intent, 1003);
        } else {
            checked = false;
        }
        return checked;
    }

    public static boolean checkOrderFailed(Context context, DeliveryOrder order) {
        boolean failed;
        if (order != null) {
            // A checked order passes without any phone or SMS-limit check.
            if (order.isChecked()) {
                failed = false;
            } else {
                String errorMsg = null;
                if (StringUtil.isEmpty(order.getReceiverPhone())) {
                    errorMsg = context.getResources().getString(R.string.cn_empty_receiver_phone);
                } else if (!order.canSendSMS()) {
                    // The order's own prompt is preferred over the generic SMS-limit message.
                    if (!StringUtil.isEmpty(order.getPrompt())) {
                        errorMsg = order.getPrompt();
                    } else {
                        errorMsg = context.getResources().getString(R.string.cn_sms_send_max);
                    }
                } else {
                    failed = false;
                    return failed;
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast toast = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                    toast.show();
                }
                failed = true;
            }
        } else {
            // A null order fails without showing a toast.
            failed = true;
        }
        return failed;
    }

}
