package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Base of the share handlers that go through the WeChat SDK: registers the app and offers the
 * transaction tag and thumbnail helpers.
 */
public abstract class BridgePlugin implements ShareHandler {
    private static final String APP_ID = "YOUR_WX_APP_ID";

    protected IWXAPI api;
    protected IWXAPI wxApi;

    /**
     * Creates and registers the api again on every call.
     */
    protected void initApi(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        wxApi = api;
    }

    protected void init(Context context) {
        initApi(context);
    }

    /**
     * The type followed by the current milliseconds, e.g. "webpage1234"; a null type gives the
     * bare number.
     */
    protected String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * PNG bytes of the bitmap; with needRecycle the bitmap is recycled afterwards.
     */
    protected byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
