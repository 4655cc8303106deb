/*
 * Drives a label printer over a Bluetooth socket by turning drawing calls into binary command
 * sequences passed to the inherited write method. Every coordinate and size arrives in caller
 * units and is divided by rate before encoding. Most draw calls first emit rotation and position
 * commands through setRotation and setXY, so the content that follows lands at that point.
 * Multi-byte numbers go out low byte first, either through setIntToByte or by splitting with % 256
 * and / 256. print sends a final command and, when a listener was registered through
 * setPrintListener, reads status replies and reports success or failure to it.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;

import java.util.Formatter;

public class HprtSmallPrinterOld extends AbsPrinter{
    /**
     * Divisor applied to every incoming coordinate and size, fixed at 1.8 by the constructor, so a
     * caller value of 180 is sent as 100.
     */
    private float rate;

    public HprtSmallPrinterOld(BluetoothSocket mmSocket) {
        super(mmSocket);
        rate = 1.8f;
    }

    /**
     * Feeds each byte of bMac through a Formatter that appends into builder, and print searches
     * the resulting string for its reply marker.
     */
    public static String bytetohex(byte[] bMac) {
        final int len = bMac.length;
        final StringBuilder builder = new StringBuilder(len);
        Formatter formatter = new Formatter(builder);
        for (int i = 0; i < len; i++) {
            formatter.format("", bMac[i]);
        }
        return builder.toString();
    }

    /**
     * Keeps only the lowest 16 bits of i, low byte first: 300 gives {0x2C, 0x01}, and 70000 gives
     * the same bytes as 4464, {0x70, 0x11}.
     */
    private byte[] setIntToByte(int i) {
        byte[] result = new byte[2];
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        return result;
    }


    /**
     * Style bit flags that drawText tests with a bitwise AND, so they can be combined, e.g.
     * STYLE_BOLD | STYLE_UNDERLINE = 5; they are plain instance fields, not static constants.
     */
    int STYLE_NO = 0;
    int STYLE_BOLD = 0x01;
    int STYLE_ITALIC = 0x02;
    int STYLE_UNDERLINE = 0x04;

    int CNC_BLUETOOTH_PRINT_COLOR_BLACK = 0;
    int CNC_BLUETOOTH_PRINT_COLOR_WHITE = 1;

    /**
     * Maps the angle to a code: 90, 180 and 270 give 1, 2 and 3, and any other angle leaves the
     * array as created before it is written.
     */
    private void setRotation(int rotation) {
        byte[] b = {};
        if (rotation == 90) {
            b[2] = 1;
        } else if (rotation == 180) {
            b[2] = 2;
        } else if (rotation == 270) {
            b[2] = 3;
        }
        write(b);
    }

    /**
     * Sends two 4-byte positioning commands, the first carrying x and the second y, each low byte
     * first; the second reuses the same buffer, so byte 1 carries over and only bytes 0, 2 and 3
     * are rewritten.
     */
    private void setXY(int x, int y) {
        byte[] b = new byte[4];
        byte[] bx = setIntToByte(x);
        byte[] by = setIntToByte(y);
        b[0] = 0X1B;
        b[1] = 0X24;
        b[2] = bx[0];
        b[3] = bx[1];
        write(b);
        b[0] = 0X1D;
        b[2] = by[0];
        b[3] = by[1];
        write(b);
    }

    /**
     * Scales height first and moves the start point down by that scaled height, so y names the top
     * of the barcode; e.g. y = 90 and height = 90 give 50 + 50 = 100. cellWidth selects the
     * symbology byte for values 0 to 8, and any other value sends only the rotation, position,
     * width and height commands. The data length goes out as a single byte, so it wraps for
     * payloads over 255 bytes.
     */
    @Override
    public void drawBarCode(String code, int x, int y, int height, int width, int cellWidth, int rotation) {
        height = (int) (height / rate);
        setRotation(rotation);
        setXY((int) (x / rate), (int) (y / rate) + height);
        byte[] widthByte = {0X1D, 0X77, (byte) (width / rate)};
        write(widthByte);

        byte[] heightByte = {0x1D, 0X68, (byte) height};
        write(heightByte);

        // Only this branch uses "" + code, which turns a null code into the text "null"; the other
        // branches call code.getBytes() directly and throw NullPointerException on null.
        if (cellWidth == 0) {
            byte[] printTypeByte = {0X1D, 0X6B, 0X49, (byte) (("" + code).getBytes().length)};
            write(printTypeByte);


            write(("" + code).getBytes());
        } else if (cellWidth == 1) {
            byte[] printTypeByte = {0X1D, 0X6B, 0X45, (byte) code.getBytes().length};
            write(printTypeByte);

            write(code.getBytes());
        } else if (cellWidth == 2) {
            byte[] printTypeByte = {0X1D, 0X6B, 0X48, (byte) code.getBytes().length};
            write(printTypeByte);

            write(code.getBytes());
        } else if (cellWidth == 3) {
            byte[] printTypeByte = {0X1D, 0X6B, 0X47, (byte) code.getBytes().length};
            write(printTypeByte);


            write(code.getBytes());

        } else if (cellWidth == 4) {
            byte[] printTypeByte = {0X1D, 0X6B, 0X44, (byte) code.getBytes().length};
            write(printTypeByte);

            write(code.getBytes());
        } else if (cellWidth == 5) {
            byte[] printTypeByte = {0X1D, 0X6B, 0X43, (byte) code.getBytes().length};
            write(printTypeByte);


            write(code.getBytes());
        } else if (cellWidth == 6) {
            byte[] printTypeByte = {0X1D, 0X6B, 0X41, (byte) code.getBytes().length};
            write(printTypeByte);


            write(code.getBytes());
        } else if (cellWidth == 7) {
            byte[] printTypeByte = {0X1D, 0X6B, 0X42, (byte) code.getBytes().length};
            write(printTypeByte);


            write(code.getBytes());
        } else if (cellWidth == 8) {
            byte[] printTypeByte = {0X1D, 0X6B, 0X46, (byte) code.getBytes().length};
            write(printTypeByte);


            write(code.getBytes());
        }

    }

    /**
     * Scales the page size and sends each dimension as two bytes, width then height, low byte
     * first, between the surrounding command writes; e.g. width 720 becomes 400, sent as 0x90,
     * 0x01.
     */
    @Override
    public void setPage(int width, int height, int direction) {
        width = (int) (width / rate);
        height = (int) (height / rate);
        byte[] a = {};
        write(a);
        byte[] b = {};
        write(b);

        byte[] c = setIntToByte(width);
        write(c);//设置极限宽度

        byte[] d = setIntToByte(height);
        write(d);//设置极限高度

        byte[] e = {};
        write(e);
    }

    /**
     * A null listener is ignored, so a listener registered earlier stays in place.
     */
    @Override
    public void setPrintListener(PrintListener printListener) {
        if (printListener == null) {
            return;
        }
        this.mPrintListener = printListener;
    }

    /**
     * Packs the scaled thickness and four scaled values into one 13-byte command, each value split
     * into a low and a high byte; e.g. x = 500 becomes 277, sent as 21 and 1.
     */
    @Override
    public void drawDashLine(int type, int x, int y, int w, int h, int thickness, int dashOnLength, int dashOffLenght) {
        x = (int) (x / rate);
        y = (int) (y / rate);
        w = (int) (w / rate);
        h = (int) (h / rate);
        int offsetLow = x % 256;
        int offsetHigh = x / 256;
        int beginLow = y % 256;
        int beginHigh = y / 256;
        int lengthLow = w % 256;
        int lengthHigh = w / 256;
        int widthLow = h % 256;
        int widthHigh = h / 256;
        byte[] a = {0x1b, 0x1e, 0x70, 0x64, (byte) (thickness / rate), (byte) offsetLow, (byte) offsetHigh, (byte) beginLow, (byte) beginHigh, (byte) lengthLow, (byte) lengthHigh,
                (byte) widthLow, (byte) widthHigh};
        write(a);

    }

    /**
     * Uses the same 13-byte layout as drawDashLine with a different fourth byte, and sends
     * thickness as given rather than divided by rate.
     */
    @Override
    public void drawLine(int type, int x, int y, int w, int h, int thickness) {
        x = (int) (x / rate);
        y = (int) (y / rate);
        w = (int) (w / rate);
        h = (int) (h / rate);
        int offsetLow = x % 256;
        int offsetHigh = x / 256;
        int beginLow = y % 256;
        int beginHigh = y / 256;
        int lengthLow = w % 256;
        int lengthHigh = w / 256;
        int widthLow = h % 256;
        int widthHigh = h / 256;
        byte[] mSetPrint = {0x1b, 0x1e, 0x70, 0x6c, (byte) thickness, (byte) offsetLow, (byte) offsetHigh, (byte) beginLow, (byte) beginHigh, (byte) lengthLow, (byte) lengthHigh,
                (byte) widthLow, (byte) widthHigh};
        write(mSetPrint);
    }

    /**
     * Shrinks the bitmap by rate and positions it with rotation 0, then sends one block: an 8-byte
     * header followed by the bitmap bytes from ImageUtils. The header holds the row width in whole
     * bytes, rounded up, and the row count, each low byte first; e.g. a 180-pixel-wide source
     * becomes 100 pixels, which gives 13 bytes per row.
     */
    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        x = (int) (x / rate);
        y = (int) (y / rate);
        int compressW = (int) (bitmap.getWidth() / rate);
        int compressH = (int) (bitmap.getHeight() / rate);
        bitmap = ImageUtils.resizeImage(bitmap, compressW, compressH);
        setRotation(0);
        setXY(x, y);
        int width = bitmap.getWidth() % 8 == 0 ? bitmap.getWidth() / 8
                : bitmap.getWidth() / 8 + 1;
        int height = bitmap.getHeight();
        byte[] result;
        result = ImageUtils.getCompressedBinaryzationBytes(bitmap, true);
        byte[] a = new byte[0 + 8 + result.length];
        a[0] = 0x1D;
        a[1] = 0x76;
        a[2] = 0x30;
        a[3] = 0x00;
        a[4] = (byte) (width % 256);
        a[5] = (byte) (width / 256);
        a[6] = (byte) (height % 256);
        a[7] = (byte) (height / 256);

        for (int i = 0; i < result.length; i++) {
            a[i + 8] = result[i];
        }
        write(a);
    }

    /**
     * Scales width, x and y, positions the code, then sends the size command carrying the scaled
     * width as one byte, followed by the content bytes in the platform default charset.
     */
    @Override
    public void drawQRCode(String qrCode, int x, int y, int width, int cellWidth, int level, int rotation) {
        width = (int) (width / rate);
        x = (int) (x / rate);
        y = (int) (y / rate);
        setRotation(rotation);
        setXY(x, y);
        byte[] bytContent = qrCode.getBytes();
        byte[] qRCodeSize = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, (byte) width};
        write(qRCodeSize);
        byte[] qRCfLevel = {};
        byte[] qrCodeLbar = {};
        write(qRCfLevel);
        write(qrCodeLbar);
        write(bytContent);
        qRCfLevel = new byte[]{};
        write(qRCfLevel);
    }


    /**
     * Without a listener it returns right after the final write and reads nothing. Otherwise it
     * reads up to 10 bytes at a time until the string built by bytetohex contains the "CC" marker.
     * The byte at index flag / 3 + 1 is then a status: 0 reports success, and any other value is
     * passed to onPrintFail. A read that CollectionUtils.isEmpty treats as empty reports
     * onPrintFail(3) and ends the loop.
     */
    @Override
    public void print() {
        byte[] feed = {};
        write(feed);
        if (mPrintListener == null) {
            return ;
        }
        int flag = -1;
        while(flag == -1) {
            byte[] data = read(10);
            if (CollectionUtils.isEmpty(data)) {
                mPrintListener.onPrintFail(3);
                break;
            }
            flag = bytetohex(data).lastIndexOf("CC");
            if (flag != -1) {
                if (data[flag/3+1] == 0) {
                    mPrintListener.onPrintSuccess();
                } else {
                    mPrintListener.onPrintFail(data[flag/3+1]);
                }
            }
        }

    }

    /**
     * Maps fontSize to one of four sizes: below 20 gives 16, 20 to 27 gives 24, 28 to 39 gives 32,
     * and 40 or more gives 48, because the last test catches every value still left.
     */
    @Override
    public void drawText(String text, int x, int y, int color, int fontSize, int style, int rotation) {
        x = (int) (x / rate);
        y = (int) (y / rate);
        if (fontSize < 20) {
            fontSize = 16;
        } else if (fontSize < 28) {
            fontSize = 24;
        } else if (fontSize < 40) {
            fontSize = 32;
        } else if (fontSize > 39) {
            fontSize = 48;
        }
        setRotation(rotation);
        setXY(x, y);
        // iFormat collects mode bits: 1 for sizes 16 and 32, 8 for bold and 128 for underline;
        // e.g. size 16, bold and underlined gives 137, and the byte cast keeps the same bit
        // pattern.
        int iFormat = 0;
        if (fontSize == 16 || fontSize == 32) {
            byte[] a = {};
            iFormat += 0b00000000000000000000000000000001;
            write(a);
        } else {
            byte[] a = {};
            write(a);
        }
        if ((style & STYLE_BOLD) == STYLE_BOLD) {
            iFormat += 0b00000000_00000000_00000000_00001000;
        }
        if ((style & STYLE_UNDERLINE) == STYLE_UNDERLINE) {
            iFormat += 0b00000000_00000000_00000000_10000000;
        }
        byte[] b = {0x1b, 0x21, (byte) iFormat};
        write(b);

        // Any color other than 0 is sent as 1.
        byte[] c = {0x1d, 0x42, (byte) (color == 0 ? 0 : 1)};
        write(c);

        if (fontSize == 32 || fontSize == 48) {
            byte[] g0 = {};
            write(g0);
        } else {
            byte[] g2 = {};
            write(g2);
        }
        // An exception from encoding or writing the text is caught and dropped, so the call
        // returns normally with the text unsent.
        try {
            write(text.getBytes(""));
        } catch (Exception e) {

        }
    }

    @Override
    public void drawRectFill(int x, int y, int w, int h, int type) {

    }

    /**
     * Treats w and h as the far corner, not as a size: each length is the scaled corner minus the
     * scaled origin, e.g. x = 180 and w = 540 give 300 - 100 = 200.
     */
    @Override
    public void drawRect(int type, int x, int y, final int w, final int h, int thickness) {
        x = (int) (x / rate);
        y = (int) (y / rate);
        int w1 = (int) (w / rate);
        int h1 = (int) (h / rate);
        int offsetLow = x % 256;
        int offsetHigh = x / 256;
        int beginLow = y % 256;
        int beginHigh = y / 256;
        int lengthLow = (w1 - x) % 256;
        int lengthHigh = (w1 - x) / 256;
        int widthLow = (h1 - y) % 256;
        int widthHigh = (h1 - y) / 256;
        byte[] a = {0x1e, 0x70, 0x62, (byte) (thickness / rate), (byte) offsetLow, (byte) offsetHigh, (byte) beginLow, (byte) beginHigh, (byte) lengthLow,
                (byte) lengthHigh, (byte) widthLow, (byte) widthHigh};
        write(a);
    }

    @Override
    public void feedToNextLabel() {

    }

    /**
     * Resizes to the requested size first, and the three-argument drawImage then divides that size
     * by rate again, so a 360 x 180 request reaches the printer as 200 x 100.
     */
    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int width, int height) {
        drawImage(ImageUtils.resizeImage(bitmap, width, height), x, y);
    }

    /**
     * Follows the three-argument drawImage, but the bitmap bytes come from
     * getCompressedBinaryzationBytesQuick with the given processing method, and the header's row
     * count comes from ImageUtils.getCropHeight instead of the bitmap height.
     */
    @Override
    public void drawImage(Bitmap printBitmap, int x, int y, int IMAGEPROCESSINGMETHOD_FS) {
        x = (int) (x / rate);
        y = (int) (y / rate);
        int compressW = (int) (printBitmap.getWidth() / rate);
        int compressH = (int) (printBitmap.getHeight() / rate);
        printBitmap = ImageUtils.resizeImage(printBitmap, compressW, compressH);
        setRotation(0);
        setXY(x, y);
        int width = printBitmap.getWidth() % 8 == 0 ? printBitmap.getWidth() / 8
                : printBitmap.getWidth() / 8 + 1;

        byte[] temp = ImageUtils.getCompressedBinaryzationBytesQuick(printBitmap, IMAGEPROCESSINGMETHOD_FS, true);
        int height = ImageUtils.getCropHeight(printBitmap);
        byte[] result = new byte[temp.length + 8];
        result[0] = 0x1D;
        result[1] = 0x76;
        result[2] = 0x30;
        result[3] = 0x00;
        result[4] = (byte) (width % 256);
        result[5] = (byte) (width / 256);
        result[6] = (byte) (height % 256);
        result[7] = (byte) (height / 256);

        for (int i = 0; i < temp.length; i++) {
            result[i + 8] = temp[i];
        }
        write(result);

    }
}
