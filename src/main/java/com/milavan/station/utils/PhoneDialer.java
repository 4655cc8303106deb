/*
 * Places a direct ACTION_CALL to the given number, appended unescaped after tel:, from the
 * activity.
 */
package com.milavan.station.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneDialer {

	public static void dialPhone(Activity activity, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		activity.startActivity(intent);
	}

}
