package com.milavan.station.foundation.toolkit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The foundation name of the phone helpers (see {@link com.milavan.station.utils.PhoneUtils}),
 * with opening the SMS app on a prepared message.
 */
public class PhoneUtils extends com.milavan.station.utils.PhoneUtils {

    public static void sendMessage(Activity activity, String phoneNumber, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phoneNumber == null ? "" : phoneNumber)));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }
}
