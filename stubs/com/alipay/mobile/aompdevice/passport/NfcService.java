// Stand-in for the passport reader's NFC service type (not served by any registry): whether the
// device has NFC and it is on, and listening for tags of given technologies in an activity.
package com.alipay.mobile.aompdevice.passport;

import android.app.Activity;
import android.content.Context;

public interface NfcService {
    void init(Context context);

    boolean isNfcSupported();

    boolean isNfcEnabled();

    void startListening(Activity activity, String[][] techLists);

    void stopListening();
}
