/*
 * Hands an ACTION_SENDTO intent with an smsto: address and an sms_body extra to whichever app
 * handles it, prefilling the message.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SmsSender {
    /**
     *
     * @param activity 当前Activity
     * @param phone  手机号
     * @param msg   短信内容
     */
    public static void sendSms(Activity activity,String phone, String msg){
        // A null or finishing activity makes this return at once. If no app handles the intent,
        // startActivity throws ActivityNotFoundException.
        if (activity == null || activity.isFinishing()) return;
       Uri smsToUri = Uri.parse("smsto:" + phone);//联系人地址
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", msg);// 短信的内容
        activity.startActivity(sendIntent);
    }
}
