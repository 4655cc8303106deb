// Stand-in for the Havana login SDK's QR code on show: its token, URL and poll interval.
package com.taobao.login4android.qrcode.data;

import android.text.TextUtils;

public class QrCodeData {
    public String qrCode;
    public String qrCodeUrl;
    public long cycleSecs;

    /** A code can be shown and polled while it has a token and a URL. */
    public boolean isValid() {
        return !TextUtils.isEmpty(qrCode) && !TextUtils.isEmpty(qrCodeUrl);
    }
}
