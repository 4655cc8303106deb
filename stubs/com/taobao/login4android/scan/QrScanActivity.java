// Stand-in for the login SDK's QR-login confirm screen (a scanned code carrying lgToken asks this
// signed-in device to confirm a sign-in elsewhere). No sign-in server is here to confirm it, so
// the screen refuses: it closes with RESULT_CANCELED and the token in the result.
package com.taobao.login4android.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class QrScanActivity extends Activity {
    public static final String KEY_SCAN_PARAM = "key_scanParam";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanParam = getIntent() == null ? null : getIntent().getStringExtra(KEY_SCAN_PARAM);
        Intent result = new Intent();
        if (!TextUtils.isEmpty(scanParam)) {
            result.putExtra("lgToken", Uri.parse(scanParam).getQueryParameter("lgToken"));
        }
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
