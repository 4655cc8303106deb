package com.milavan.sdk.common.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.NotificationHelper;

public class OrderNotificationReceiver extends BroadcastReceiver {
    public OrderNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper helper = new NotificationHelper();
        // Order id placed in the intent by OrderMonitor.getWarningIntent.
        String extra = intent.getStringExtra(OrderMonitor.INTENT_KEY_ORDER_ID);
        String content = context.getResources().getString(R.string.cn_delay_warning);
        helper.showNotification(context, 101, "取件提醒", content, "cp://waitcollect?order_id=" + extra);
    }
}
