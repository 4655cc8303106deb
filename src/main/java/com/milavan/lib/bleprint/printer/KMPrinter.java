/*
 * Builds one CPCL label page as text in mPage and sends it over the shared Feasycom BLE central
 * instance. setPage starts the page with its header and width, and each draw method appends its
 * command lines. print then appends FORM and PRINT, encodes the page as GB2312, writes it in one
 * send, empties the buffer and reports the result to mPrintListener. connect installs the
 * callbacks that pass connect and disconnect events to mStateListener. setPage must come first,
 * because it discards anything drawn before it.
 */
package com.milavan.lib.bleprint.printer;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.feasycom.controler.FscBleCentralApiImp;
import com.feasycom.controler.FscBleCentralCallbacksImp;
import com.milavan.lib.bleprint.interfaces.IBleStateChangeListener;
import com.milavan.lib.bleprint.util.ImageUtils;

import java.io.UnsupportedEncodingException;

/**
 * BLE 标签打印机（蓝牙名含 CNCPC）：CPCL 指令，经 Feasycom BLE 通道发送。
 * 绘制参数顺序同 command 包中的指令（颜色在前）。
 */
public class KMPrinter extends BlePrinter {

    /**
     * Stays null until setOnStateChangedListener is called; while it is null, connection events
     * are dropped.
     */
    private IBleStateChangeListener mStateListener;
    /**
     * Reused for every page; it is emptied by setPage and again after each print.
     */
    private final StringBuilder mPage = new StringBuilder();
    /**
     * Stored so that white text and print's fallback header can use the last page size.
     */
    private int mPageWidth;
    private int mPageHeight;

    public KMPrinter(String address) {
        super(address);
    }

    @Override
    public boolean isConnect() {
        return FscBleCentralApiImp.getInstance().isConnected();
    }

    @Override
    public void connect() {
        FscBleCentralApiImp api = FscBleCentralApiImp.getInstance();
        // The callbacks are installed before connecting, so an early connected event is still
        // heard; they replace any callbacks set earlier on the shared instance.
        api.setCallbacks(new FscBleCentralCallbacksImp() {
            @Override
            public void blePeripheralConnected(String address) {
                if (mStateListener != null) {
                    mStateListener.onConnectSuccess();
                }
            }

            @Override
            public void blePeripheralDisconnected(String address) {
                if (mStateListener != null) {
                    mStateListener.onConnectFailed();
                }
            }
        });
        // If connect is refused, failure is reported at once; an accepted attempt reports later
        // through the callbacks.
        if (!api.connect(mAddress) && mStateListener != null) {
            mStateListener.onConnectFailed();
        }
    }

    @Override
    public void disconnect() {
        FscBleCentralApiImp.getInstance().disconnect();
    }

    @Override
    public void setOnStateChangedListener(IBleStateChangeListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setPage(int width, int height, int direction) {
        mPageWidth = width;
        mPageHeight = height;
        mPage.setLength(0);
        // The CPCL header gives offset 0, 200 dots per inch on both axes, the page height and one
        // copy.
        mPage.append("! 0 200 200 ").append(height).append(" 1\r\n");
        mPage.append("PW ").append(width).append("\r\n");
    }

    private String textCommand(int rotation) {
        // Rotation is in degrees; any other value, such as 45 or -90, gives unrotated TEXT.
        switch (rotation) {
            case 90:
                return "TEXT90";
            case 180:
                return "TEXT180";
            case 270:
                return "TEXT270";
            default:
                return "TEXT";
        }
    }

    @Override
    public void drawText(String data, int x, int y, int color, int fontSize, int style, int rotation) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Integer division: fontSize 24 gives 1, 48 gives 2, 60 gives 2, and 12 gives 0, which is
        // raised to 1.
        int scale = Math.max(1, fontSize / 24);
        boolean bold = (style & STYLE_BOLD) != 0;
        if (bold) {
            mPage.append("SETBOLD 1\r\n");
        }
        mPage.append("SETMAG ").append(scale).append(' ').append(scale).append("\r\n");
        mPage.append(textCommand(rotation)).append(" 55 0 ").append(x).append(' ').append(y).append(' ').append(data).append("\r\n");
        // Magnification and bold are reset after the text, so later commands start from plain size
        // 1.
        mPage.append("SETMAG 1 1\r\n");
        if (bold) {
            mPage.append("SETBOLD 0\r\n");
        }
        if (color == CNC_BLUETOOTH_PRINT_COLOR_WHITE) {
            mPage.append("INVERSE-LINE ").append(x).append(' ').append(y).append(' ')
                    .append(mPageWidth).append(' ').append(y).append(' ').append(fontSize).append("\r\n");
        }
    }

    @Override
    public void drawBarCode(String data, int x, int y, int height, int lineWidth, int type, int rotation) {
        // Rotations 90 and 270 select the vertical form; 180 stays horizontal. The bar width is at
        // least 1.
        String command = (rotation == 90 || rotation == 270) ? "VBARCODE" : "BARCODE";
        mPage.append(command).append(" 128 ").append(Math.max(1, lineWidth)).append(" 1 ").append(height)
                .append(' ').append(x).append(' ').append(y).append(' ').append(data).append("\r\n");
    }

    @Override
    public void drawQRCode(String data, int x, int y, int size, int version, int level, int rotation) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String ecl;
        // Levels 0 to 3 map to L, M, Q and H; any other value, including a negative one, gives H.
        switch (level) {
            case 0:
                ecl = "L";
                break;
            case 1:
                ecl = "M";
                break;
            case 2:
                ecl = "Q";
                break;
            default:
                ecl = "H";
        }
        String command = (rotation == 90 || rotation == 270) ? "VBARCODE" : "BARCODE";
        // The QR block is a header line with the module size (at least 1), then the level letter
        // and "A," before the data, then ENDQR.
        mPage.append(command).append(" QR ").append(x).append(' ').append(y).append(" M 2 U ").append(Math.max(1, size)).append("\r\n");
        mPage.append(ecl).append("A,").append(data).append("\r\n");
        mPage.append("ENDQR\r\n");
    }

    @Override
    public void drawLine(int color, int x1, int y1, int x2, int y2, int lineWidth) {
        mPage.append("LINE ").append(x1).append(' ').append(y1).append(' ').append(x2).append(' ').append(y2)
                .append(' ').append(lineWidth).append("\r\n");
    }

    @Override
    public void drawDashLine(int x1, int y1, int x2, int y2, int lineWidth, int dash, int gap, int color) {
        // The segment length along the line is truncated to whole dots, and the step is at least
        // 1. From (0,0) to (100,0) with dash 10 and gap 5, dashes start at 0, 15, … 90, and the
        // last one is cut to end at 100. A zero-length line draws nothing.
        int length = (int) Math.hypot(x2 - x1, y2 - y1);
        int step = Math.max(1, dash + gap);
        for (int d = 0; d < length; d += step) {
            int end = Math.min(length, d + Math.max(1, dash));
            // Each point is interpolated linearly in integers, so it is truncated toward zero.
            int sx = x1 + (x2 - x1) * d / Math.max(1, length);
            int sy = y1 + (y2 - y1) * d / Math.max(1, length);
            int ex = x1 + (x2 - x1) * end / Math.max(1, length);
            int ey = y1 + (y2 - y1) * end / Math.max(1, length);
            drawLine(color, sx, sy, ex, ey, lineWidth);
        }
    }

    @Override
    public void drawRect(int color, int x1, int y1, int x2, int y2, int lineWidth) {
        mPage.append("BOX ").append(x1).append(' ').append(y1).append(' ').append(x2).append(' ').append(y2)
                .append(' ').append(lineWidth).append("\r\n");
    }

    @Override
    public void drawRectFill(int color, int x1, int y1, int x2, int y2) {
        mPage.append("LINE ").append(x1).append(' ').append(y1).append(' ').append(x2).append(' ').append(y1)
                .append(' ').append(y2 - y1).append("\r\n");
    }

    @Override
    public void drawImage(Bitmap image, int x, int y) {
        if (image == null) {
            return;
        }
        byte[] bits = ImageUtils.getCompressedBinaryzationBytes(image, true);
        // This is the row width in whole bytes, rounded up: a width of 100 gives 99/8+1 = 13.
        int bytesPerRow = (image.getWidth() - 1) / 8 + 1;
        mPage.append("EG ").append(bytesPerRow).append(' ').append(image.getHeight()).append(' ')
                .append(x).append(' ').append(y).append(' ');
        for (byte b : bits) {
            // Masking with 0xFF keeps negative bytes as two uppercase hex digits, for example -1
            // becomes FF.
            mPage.append(String.format("%02X", b & 0xFF));
        }
        mPage.append("\r\n");
    }

    @Override
    public void drawImage(Bitmap image, int x, int y, int maxWidth, int maxHeight) {
        if (image == null) {
            return;
        }
        // The image is resized only when both bounds are positive; otherwise it is drawn at its
        // own size.
        if (maxWidth > 0 && maxHeight > 0) {
            image = ImageUtils.resizeImage(image, maxWidth, maxHeight);
        }
        drawImage(image, x, y);
    }

    @Override
    public void feedToNextLabel() {
        // The form feed is sent straight away and is not added to the buffered page.
        write(new byte[]{0x0C});
    }

    /**
     * 发送整页并打印；发送结果经 PrintListener 回调
     */
    @Override
    public void print() {
        if (mPage.length() == 0) {
            // An empty page still gets a header, built from the last size, or from 0 by 0 if
            // setPage was never called.
            setPage(mPageWidth, mPageHeight, 0);
        }
        mPage.append("FORM\r\nPRINT\r\n");
        boolean success;
        try {
            // The page is encoded as GB2312; if that encoding is unavailable, the print counts as
            // failed.
            success = write(mPage.toString().getBytes("GB2312"));
        } catch (UnsupportedEncodingException e) {
            success = false;
        }
        // The buffer is cleared even when the send fails, so a failed page must be drawn again.
        mPage.setLength(0);
        if (mPrintListener != null) {
            if (success) {
                mPrintListener.onPrintSuccess();
            } else {
                mPrintListener.onPrintFail(-1);
            }
        }
    }

    @Override
    public boolean write(byte[] bytes) {
        return FscBleCentralApiImp.getInstance().send(bytes);
    }

    /**
     * BLE 通道只写不读
     */
    @Override
    public byte[] read(int maxLen) {
        // Always returns an empty array, never null.
        return new byte[0];
    }
}
