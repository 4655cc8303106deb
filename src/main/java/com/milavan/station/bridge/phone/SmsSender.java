/*
 * Opens the messaging app's compose screen with a number and message prefilled; nothing is sent
 * automatically.
 */
package com.milavan.station.bridge.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * @description 短信发送类
 */
public class SmsSender {

    public static void sendSms(Activity activity, String phoneNumber, String smsBody) {
        // A null or finishing activity cannot start the intent, so the call is skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", smsBody);
        activity.startActivity(it);
    }
}
