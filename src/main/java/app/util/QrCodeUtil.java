/*
 * Draws text as square QR bitmaps with ZXing. encode builds the bit matrix using UTF-8, a
 * one-module margin and a given error correction level, then paints it black on white.
 * createQrCode uses level M at the caller's size. createQrCodeWithLogo uses a fixed 500-pixel code
 * at level H and paints the logo over its centre.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps: plain, or with a logo drawn over the centre (a fifth of the side, high error
 * correction so the code still reads).
 */
public class QrCodeUtil {
    /**
     * The fixed side of codes that carry a logo; the logo's square is derived from it.
     */
    private static final int LOGO_QR_SIZE = 500;

    public static Bitmap createQrCode(String content, int size) {
        return encode(content, size, ErrorCorrectionLevel.M);
    }

    public static Bitmap createQrCodeWithLogo(Context context, String content, Bitmap logo) {
        Bitmap qr = encode(content, LOGO_QR_SIZE, ErrorCorrectionLevel.H);
        // Without a logo, the plain level-H code is returned. A failed encode returns null.
        if (qr == null || logo == null) {
            return qr;
        }
        Canvas canvas = new Canvas(qr);
        // The logo takes a fifth of the side: 500 / 5 = 100 pixels, with its left and top at (500
        // - 100) / 2 = 200. It is scaled to fill 200 to 300 on both axes.
        int logoSize = LOGO_QR_SIZE / 5;
        int left = (LOGO_QR_SIZE - logoSize) / 2;
        canvas.drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        return qr;
    }

    private static Bitmap encode(String content, int size, ErrorCorrectionLevel level) {
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The size is read back from the matrix because ZXing returns a larger matrix when the
            // requested size is too small for the code.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
