/*
 * Base for the WeChat share executors: subclasses call initWxSdk before using the shared api
 * field, then build a request whose transaction id comes from buildTransaction and whose thumbnail
 * bytes come from bmpToByteArray.
 */
package com.milavan.station.foundation.share.executor;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public abstract class AbsWxShare implements IShareExecutor {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    protected IWXAPI api;

    /**
     * Writes the bitmap as PNG into memory; recycling happens only after compress, so the returned
     * bytes stay valid while the bitmap itself is freed.
     */
    protected byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        final byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    protected void initWxSdk(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }
}
