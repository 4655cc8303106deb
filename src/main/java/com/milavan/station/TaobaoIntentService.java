package com.milavan.station;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ui.activity.push.ThirdNotifyClickedActivity;
import com.milavan.station.utils.NotificationUtil;

/**
 * The service the push SDK hands each received message to (registered with
 * TaobaoRegister.setAgooMsgReceiveService). The message "body" is JSON with title, text and url;
 * it is shown as a notification that opens ThirdNotifyClickedActivity with the same body.
 */
public class TaobaoIntentService extends IntentService {

    public TaobaoIntentService() {
        super("TaobaoIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String body = intent.getStringExtra("body");
        if (TextUtils.isEmpty(body)) {
            return;
        }
        JSONObject message = JSON.parseObject(body);
        Intent click = new Intent(this, ThirdNotifyClickedActivity.class);
        click.putExtra("body", body);
        click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationUtil.getInstance(getApplicationContext())
                .notify(message.getString("title"), message.getString("text"), pendingIntent);
    }
}
