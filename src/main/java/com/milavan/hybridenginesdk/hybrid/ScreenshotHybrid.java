/*
 * Captures the current content of the call's activity as a Base64 image, optionally scaled, with a
 * strip cut from the top. getRootView finds the first child of the activity's content view.
 * getScreenshot renders that view through its drawing cache, crops and scales the result, then
 * encodes it with BitmapEncoder.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBMethod;

import java.io.Serializable;

import app.util.BitmapEncoder;
import app.util.HybridCall;
import app.util.HybridPlugin;

public class ScreenshotHybrid implements HybridPlugin {


    public static class ScreenshotParams implements Serializable {
        /**
         * These defaults apply when the page omits a field: full size, with nothing cropped.
         */
        public float scale = 1.0f;
        public float top = 0.000f;
    }

    private View getRootView(Activity activity) {
        View rootView = null;

        try {
            ViewGroup view = (ViewGroup) activity.findViewById(android.R.id.content);
            rootView = view.getChildAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @HBMethod
    public void getScreenshot(HybridCall call) {
        ScreenshotParams params = JSON.parseObject(call.getParams(), ScreenshotParams.class);
        // Stays null on any failure inside the try, and the null check after it turns every such
        // case into one failure reply.
        String s = null;

        try {
            // The offset is cut to whole pixels, and the crop height shrinks by the same amount. A
            // view 1920 pixels tall with top 80.7 starts at row 80 and keeps 1840 rows before
            // scaling.
            float top = params.top;

            View rootView = getRootView(call.getActivity());
            // The drawing cache is switched on only for this capture and is destroyed and disabled
            // again once the bitmap is encoded.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            Matrix m = new Matrix();
            // The same factor on both axes keeps the aspect ratio. A scale of 0.5 halves both
            // sides of the cropped image.
            m.postScale(params.scale, params.scale);
            Bitmap map = rootView.getDrawingCache();

            //裁掉顶部 top 高度的区域
            Bitmap bitmap = Bitmap.createBitmap(map, 0, (int) top, rootView.getWidth(), rootView.getHeight() - (int) top, m, true);

            if (bitmap != null) {
                s = BitmapEncoder.toBase64(bitmap);
            }
            rootView.destroyDrawingCache();
            rootView.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (s == null) {
            call.onFail(-1, "bitmap to base64 fail.");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("base64String", s);

        call.onSuccessDirect(jsonObject.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
