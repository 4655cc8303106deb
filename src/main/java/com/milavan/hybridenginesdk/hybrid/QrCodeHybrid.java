/*
 * Turns text from a hybrid page into an image sent back as a Base64 string. qrCode hands the
 * drawing to QrCodeUtils. barCode encodes a CODE_128 symbol with ZXing and paints the bit matrix
 * into a bitmap itself. Both parse the same QrCodeParams and reply once, with either the encoded
 * string or failure code -1.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.ImageFileUtils;
import app.util.QrCodeUtils;

@HBDomain
public class QrCodeHybrid implements HybridPlugin {

    /**
     * Shared by both methods. Width and height are in pixels, and an absent JSON field leaves them
     * at 0.
     */
    public static class QrCodeParams implements Serializable {
        public String content;
        public String iconUrl;
        public int width;
        public int height;
    }

    @HBMethod
    public void qrCode(HybridCall call) {

        QrCodeParams qrcodeParams = JSON.parseObject(call.getParams(), QrCodeParams.class);
        if (qrcodeParams == null || TextUtils.isEmpty(qrcodeParams.content)) {
            call.onFail(-1, "content is null");
            return;
        }

        try {
            // Zero means the page gave no size, so each dimension falls back to 350 on its own. A
            // width of 200 with no height gives a 200 by 350 image.
            if (qrcodeParams.width == 0) {
                qrcodeParams.width = 350;
            }
            if (qrcodeParams.height == 0) {
                qrcodeParams.height = 350;
            }
            JSONObject jsonObject = new JSONObject();
            String qrCode = QrCodeUtils.generateQrCode(qrcodeParams.content, qrcodeParams.width, qrcodeParams.height);
            // A null from the helper and a thrown exception both produce the same failure message.
            if (qrCode == null) {
                call.onFail(-1, "Matrix error");
            } else {
                jsonObject.put("qrcode", qrCode);
                call.onSuccessDirect(jsonObject.toJSONString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            call.onFail(-1, "Matrix error");
        }
    }

    @HBMethod
    public void barCode(HybridCall call) {
        String params = call.getParams();
        try {
            QrCodeParams qrcodeParams = JSON.parseObject(params, QrCodeParams.class);
            if (TextUtils.isEmpty(qrcodeParams.content)) {
                call.onFail(-1, "参数为空");
                return;
            }

            Map<EncodeHintType, Object> hints = new HashMap<>();
            // The hints ask for UTF-8 text and the H error-correction level.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            MultiFormatWriter writer = new MultiFormatWriter();
            try {
                BitMatrix matrix = writer.encode(qrcodeParams.content, BarcodeFormat.CODE_128, qrcodeParams.width, qrcodeParams.height, hints);
                // The array holds one ARGB int per pixel in row-major order, so pixel (x, y) is at
                // index y * width + x. For width 300, pixel (5, 2) maps to index 605.
                int[] pixels = new int[qrcodeParams.width * qrcodeParams.height];
                for (int y = 0; y < qrcodeParams.height; y++) {
                    for (int x = 0; x < qrcodeParams.width; x++) {
                        // Set bits become opaque black and clear bits become opaque white, so the
                        // image has two colours and no transparency.
                        if (matrix.get(x, y)) {
                            pixels[y * qrcodeParams.width + x] = 0xFF000000;
                        } else {
                            pixels[y * qrcodeParams.width + x] = 0xFFFFFFFF;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(qrcodeParams.width, qrcodeParams.height, Bitmap.Config.ARGB_8888);
                // The stride equals the width because the pixel array has no padding between rows.
                bitmap.setPixels(pixels, 0, qrcodeParams.width, 0, 0, qrcodeParams.width, qrcodeParams.height);

                String base64String = ImageFileUtils.bitmapToBase64(bitmap);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("barcode", base64String);
                call.onSuccessDirect(jsonObject.toJSONString());
            } catch (WriterException e) {
                e.printStackTrace();
                call.onFail(-1, "转换失败");
            }

        } catch (Exception e) {
            call.onFail(-1, "转换失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
