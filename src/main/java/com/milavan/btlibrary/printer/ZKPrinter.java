/*
 * Collects label drawing calls for a Bluetooth label printer and turns them into one text command
 * page sent over the socket. setPage scales the page by a template-dependent rate and clears all
 * queued state. Each draw method divides its coordinates by that rate and then either queues an
 * item in one of the lists or appends command bytes straight to listData. print() authenticates if
 * needed, renders the queued items in a fixed order into listData, wraps the result with a header
 * and trailer in GetPageData, and writes it. Query methods write a command and then read the reply
 * with a timeout.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.printer.interfaces.IUpdateProgress;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.IntBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Relies on AbsPrinter for write, read, mPrintConfig and mPrintListener. All per-page state lives
 * in instance fields, so one instance builds one page at a time, and setPage must come before that
 * page's draw calls.
 */
public class ZKPrinter extends AbsPrinter {
    int STYLE_NO = 0;
    int STYLE_BOLD = 1;
    int STYLE_ITALIC = 2;
    int STYLE_UNDERLINE = 4;
    int CNC_BLUETOOTH_PRINT_COLOR_BLACK = 0;
    int CNC_BLUETOOTH_PRINT_COLOR_WHITE = 1;
    /**
     * Page width and height in printer units after setPage's scaling. They are used by GetPageData
     * for the header lines.
     */
    private int w;
    private int h;
    /**
     * A nonzero value makes print() ask GetPageData for the rotated trailer instead of FORM/PRINT.
     */
    private int _pagerotate;

    /**
     * Divisor applied to every coordinate passed to the draw methods. setPage overwrites it, so it
     * always reflects the last template type set.
     */
    private float rate = 1.0f;

    public ZKPrinter(BluetoothSocket bluetoothSocket) {
        super(bluetoothSocket);
    }

    @Override
    public void setPage(int width, int height, int rotateDegree) {
        // Input is first divided by 0.96. For example, width 384 becomes 400 and height 240
        // becomes 250.
        int widthD = (int) (width / 0.96);
        int heightD = (int) (height / 0.96);
        rate = 1.0f;
        // Continuing the example: template 0 gives 400/1.8=222, minus 45 = 177, and 250/1.8=138,
        // minus 8 = 130. Template 1 gives 333 and 192. Other template types keep rate 1 and only
        // apply the 0.96 step.
        switch (mPrintConfig.templateType) {
            case 0: {
                rate = 1.8f;
                widthD = (int) (widthD / rate) - 45;
                heightD = (int) (heightD / rate) - 8;
                break;
            }
            case 1: {
                rate = 1.2f;
                widthD = (int) (widthD / rate);
                heightD = (int) (heightD / rate) - 16;
                break;
            }
            case 2: {

                rate = 1f;
                widthD = (int) (widthD / rate);
                heightD = (int) (heightD / rate) - 16;
                break;
            }
        }

        Log.d("ZKPrint", "setPage widith=" + widthD + " height=" + heightD + " orientation=" + rotateDegree);
        w = widthD;
        h = heightD;
        _pagerotate = rotateDegree;

        // Clearing both lengths and every list starts a fresh page. Commands appended directly by
        // drawRectFill or drawLocalLogo are dropped here too.
        listDataLen = 0;
        totalDataLen = 0;
        listDrawText.clear();
        listDrawLine.clear();
        listDrawBox.clear();
        listDrawBarcode1D.clear();
        listDrawBitmap.clear();
        listDrawBarcodeQRcode.clear();
    }

    @Override
    public void drawText(String text, int positionX, int positionY, int reverseType, int fontSize, int fontStyle, int rotateDegree) {
        // Large fonts are moved up by fontSize/7 and clamped at 0. For example, size 56 shifts y
        // up by 8, and y=5 becomes 0.
        positionX = (int) (positionX / rate);
        positionY = (int) (positionY / rate);
        if (fontSize >= 40) {
            int fixY = fontSize / 7;
            if (positionY < fixY) {
                positionY = 0;
            } else {
                positionY = positionY - fixY;
            }
        }


        String data = text;
        boolean isBold = false;
        boolean isUnderLine = false;
        boolean isMiddle = false;

        // Styles 1, 3, 5 and 7 set bold, and 4 to 7 set underline. Style 2 alone sets neither, so
        // any italic bit has no effect.
        switch (fontStyle) {
            case 1:
                isBold = true;
                isUnderLine = false;
                break;
            case 2:
                isBold = false;
                isUnderLine = false;
                break;
            case 3:
                isBold = true;
                isUnderLine = false;
                break;
            case 4:
            case 6:
                isBold = false;
                isUnderLine = true;
                break;
            case 5:
            case 7:
                isBold = true;
                isUnderLine = true;
                break;

            default:
                isBold = false;
                isUnderLine = false;
                break;
        }

        // The prefix checks run in order and only the first match applies. Each match removes its
        // marker from the whole text with replace, not just from the front.
        if (text.startsWith("")) {
            isMiddle = true;
            data = text.replace("", "");
            positionX = 0;
        } else if (text.startsWith("")) {
            isMiddle = true;
            data = text.replace("", "");
        } else if (text.startsWith("")) {
            data = text.replace("", "");
            if (mPrintConfig.templateType == 0) {
                fontSize = (int) (float) (fontSize * 1.3);
            }

            if (mPrintConfig.templateType == 1) {
                fontSize = (int) (float) (fontSize * 1.6);
                positionY -= 8;

            }


            if (mPrintConfig.templateType == 2) {
                fontSize = (int) (float) (fontSize * 0.95238);
            }
            if (mPrintConfig.templateType == 0) {
                positionX = 0;
                isMiddle = true;
            }
        } else if (text.startsWith("")) {
            data = text.replace("", "");
            if (mPrintConfig.templateType == 0) {
                positionX = 0;
                isMiddle = true;
            }
        }
        // Applied after any rescaling, so a rescaled result of exactly 28 is also replaced by 24.
        if (fontSize == 28) {
            fontSize = 24;
        }

        // Font zoom is always passed as 0. Only reverseType 1 requests reverse printing.
        doDrawText(positionX, positionY, data, fontSize, 0, rotateDegree, isBold, reverseType == 1, isUnderLine, isMiddle);
    }

    @Override
    public void drawLine(int direction, int startX, int startY, int endX, int endY, int lineWidth) {
        startX = (int) (startX / rate);
        startY = (int) (startY / rate);
        endX = (int) (endX / rate);
        endY = (int) (endY / rate);
        // Unlike drawRect, the line width is stored without dividing by rate.
        Log.d("ZKPrint", "drawLine color=" + direction + "" + startX + "" + startY + "" + endX + "" + endY + " lineWidth=" + lineWidth);
        DrawLineItem item = new DrawLineItem();
        item.x0 = startX;
        item.y0 = startY;
        item.x1 = endX;
        item.y1 = endY;
        item.width = lineWidth;
        listDrawLine.add(item);
    }

    @Override
    public void drawBarCode(String text, int positionX, int positionY, int height, int barWidth, int barcodeType, int rotateDegree) {
        boolean isMiddle = false;
        String data = text;
        // Integer truncation can drop small sizes to zero. For example, barWidth 1 becomes 0 under
        // rate 1.2 or 1.8.
        positionX = (int) (positionX / rate);
        positionY = (int) (positionY / rate);
        height = (int) (height / rate);
        barWidth = (int) (barWidth / rate);

        if (text.startsWith("")) {
            isMiddle = true;
            data = text.replace("", "");
            positionX = 0;
        }


        DrawBarcode1DItem item = new DrawBarcode1DItem();
        // Unknown barcode types fall back to the same value as type 0.
        switch (barcodeType) {
            case 0:
                item.type = "128";
                break;
            case 1:
                item.type = "39";
                break;
            case 2:
                item.type = "93";
                break;
            case 3:
                item.type = "CODABAR";
                break;
            case 4:
                item.type = "";
                break;
            case 5:
                item.type = "";
                break;
            case 6:
                item.type = "UPCA";
                break;
            default:
                item.type = "128";
                break;
        }
        item.x = positionX;
        item.y = positionY;
        item.text = data;
        item.lineWidth = barWidth;
        item.height = height;
        item.rotate = rotateDegree;
        item.middle = isMiddle;
        listDrawBarcode1D.add(item);
    }

    /**
     * Only stores a text item; all command generation waits for realDrawText. The fontitalic
     * argument carries the rotation angle and ends up in item.rotate.
     */
    private void doDrawText(int start_x, int start_y, String text,
                            int fontsize, int font, int fontitalic, boolean bold,
                            boolean revers, boolean underline, boolean middle) {

        DrawTextItem item = new DrawTextItem();
        item.text_x = start_x;
        item.text_y = start_y;
        item.text = text;
        item.fontSize = fontsize;
        item.fontzoom = font;
        item.rotate = fontitalic;
        item.bold = bold;
        item.reverse = revers;
        item.underline = underline;
        item.middle = middle;
        listDrawText.add(item);
    }

    @Override
    public void drawRect(int direction, int x0, int y0, int x1, int y1, int lineWidth) {
        // Unlike drawLine, the line width is also divided by rate here.
        x0 = (int) (x0 / rate);
        y0 = (int) (y0 / rate);
        x1 = (int) (x1 / rate);
        y1 = (int) (y1 / rate);
        lineWidth = (int) (lineWidth / rate);
        DrawBoxItem item = new DrawBoxItem();
        item.x0 = x0;
        item.y0 = y0;
        item.x1 = x1;
        item.y1 = y1;
        item.width = lineWidth;
        listDrawBox.add(item);
    }

    /**
     * A fixed 128 KiB command buffer for the page body. add does not grow it, so commands beyond
     * 131072 bytes make System.arraycopy throw IndexOutOfBoundsException.
     */
    private byte[] listData = new byte[1024 * 128];
    private int listDataLen = 0;

    /**
     * Appends the bytes at listDataLen. Anything added before print() runs ends up ahead of all
     * queued items.
     */
    public void add(byte[] data) {
        System.arraycopy(data, 0, listData, listDataLen, data.length);
        listDataLen += data.length;
    }

    @Override
    public void drawRectFill(int direction, int x0, int y0, int x1, int y1) {
        x0 = (int) (x0 / rate);
        y0 = (int) (y0 / rate);
        x1 = (int) (x1 / rate);
        y1 = (int) (y1 / rate);
        // The fill is drawn as a single inverse line along y0 whose thickness is the height. For
        // example, y0=10 and y1=40 give a 30-unit band.
        String cmd = String.format(Locale.ENGLISH, "INVERSE-LINE %d %d %d %d %d\r\n", x0, y0, x1, y0, y1 - y0);
        add(cmd.getBytes());
    }

    @Override
    public void drawDashLine(int direction, int startX, int startY, int endX, int endY, int color, int thickness, int dashSize) {
        // Dashes are "-" text items placed every 16 units from startX and raised by 10. The loop
        // bound is endX itself, so startX=10 and endX=40 give dashes at 10, 26 and 42. These
        // positions are not divided by rate.
        for (int i = 0; i < endX; i += 16) {
            doDrawText(startX + i, startY - 10, "-", 24, 0, 0, false, false, false, false);
        }
    }

    @Override
    public void drawQRCode(String text, int positionX, int positionY, int cellSize, int strucappendSymbol_type, int errLevel_type, int rotateDegree) {
        boolean isMiddle = false;
        positionX = (int) (positionX / rate);
        positionY = (int) (positionY / rate);
        cellSize = (int) (cellSize / rate);
        // The check runs after scaling. For example, cellSize 1 at rate 1.2 truncates to 0 and the
        // QR code is skipped.
        if (TextUtils.isEmpty(text) || cellSize < 1) {
            return;
        }
        String err = "";
        switch (errLevel_type) {
            case 0:
                err = "";
                break;

            case 1:
                err = "";
                break;

            case 2:
                err = "";
                break;
            default:
                err = "";
                break;
        }

        DrawBarcodeQRcodeItem item = new DrawBarcodeQRcodeItem();
        item.x = positionX;
        item.y = positionY;
        item.text = text;
        item.size = cellSize;
        item.errLevel = err;
        item.rotate = rotateDegree;
        // isMiddle stays false on this path, so realBarcodeQRcode never wraps QR codes in
        // CENTER/LEFT.
        item.middle = isMiddle;
        listDrawBarcodeQRcode.add(item);
    }

    /**
     * Items queued by the draw methods. print() renders them into listData, and setPage empties
     * them.
     */
    List<DrawTextItem> listDrawText = new ArrayList<DrawTextItem>();
    List<DrawLineItem> listDrawLine = new ArrayList<DrawLineItem>();
    List<DrawBarcode1DItem> listDrawBarcode1D = new ArrayList<DrawBarcode1DItem>();
    List<DrawBoxItem> listDrawBox = new ArrayList<DrawBoxItem>();
    List<DrawBarcodeQRcodeItem> listDrawBarcodeQRcode = new ArrayList<DrawBarcodeQRcodeItem>();
    List<DrawBitmapItem> listDrawBitmap = new ArrayList<DrawBitmapItem>();
    /**
     * The assembled page of header, body and trailer. Only its first totalDataLen bytes are
     * meaningful.
     */
    private byte[] totalData = new byte[1024 * 128];
    private int totalDataLen = 0;

    @Override
    public void drawImage(Bitmap bmp, int positionX, int positionY) {
        positionX = (int) (positionX / rate);
        positionY = (int) (positionY / rate);
        // These locals hide the page-size fields. The bitmap is scaled by rate, so 200x100 at rate
        // 1.8 becomes 111x55.
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        w = (int) (w / rate);
        h = (int) (h / rate);
        Bitmap bitmap = ImageUtils.resizeImage(bmp, w, h);

        DrawBitmapItem item = new DrawBitmapItem();
        item.bmp = bitmap;
        item.x = positionX;
        item.y = positionY;
        // Bitmaps queued from this path are always unrotated.
        item.rotate = false;

        listDrawBitmap.add(item);
    }

    public void drawLocalLogo(int positionX, int positionY, int logoType) {
        positionX = (int) (positionX / rate);
        positionY = (int) (positionY / rate);

        // Appended straight to listData with the scaled position, so the logo precedes every
        // queued item in the page.
        String cmd = String.format(Locale.ENGLISH, "", positionX, positionY, logoType);
        add(cmd.getBytes());
    }

    @Override
    public void drawImage(Bitmap bmp, int positionX, int positionY, int imgWidth, int imgHeight) {
        // imgWidth and imgHeight are not used; the bitmap is drawn at its own size divided by
        // rate.
        drawImage(bmp, positionX, positionY);
    }

    @Override
    public void drawImage(Bitmap bmp, int positionX, int positionY, int threshold) {
        // threshold is not used; realDrawBitmap applies its own fixed black/white cut-off.
        drawImage(bmp, positionX, positionY);
    }

    @Override
    public void feedToNextLabel() {
        // Sends the command immediately, outside the page buffer. The write result is not checked.
        byte[] data = {};
        boolean out = write(data);
    }

    @Override
    public void print() {
        // authStatus is static, so one successful handshake covers every instance. On failure
        // print returns without notifying the listener.
        if (!authStatus && !init()) {
            return;
        }
        boolean b = _pagerotate != 0;

        // The order here fixes the order of commands in the page. listData is not reset, so a
        // second print without setPage appends the rendered items again.
        _Bitmap(w, h);
        _text(w, h);
        _line(w, h);
        _box(w, h);
        _Barcode1D(w, h);
        _BarcodeQRcode(w, h);

        // Java evaluates arguments left to right, so GetPageData sets totalDataLen before it is
        // read as the length.
        boolean written = write(GetPageData(b), 0, totalDataLen);
        // The listener is optional. On success it also receives the configured printId with code
        // 0.
        if (mPrintListener == null) {
            return;
        }
        if (written) {

            mPrintListener.onPrintSuccess();
            if (mPrintConfig != null) {
                mPrintListener.onGetMessage(mPrintConfig.printId, 0, "");
            }
        } else {
            mPrintListener.onPrintFail(-1);
        }
    }

    @Override
    public int getPrintStatus() {
        int ret = -1;
        // The detect command must go out before the read so a status reply is waiting. The
        // 8-second wait bounds the call.
        zp_printer_status_detect();
        ret = zp_printer_status_get(8000);
        // Raw codes are remapped: 1 becomes 2, 2 becomes 1, and 0 and 3 stay the same. No reply or
        // an unrecognised reply (-1) also reports 0.
        if (ret == 0) {
            return 0;
        } else if (ret == 1) {
            return 2;
        } else if (ret == 2) {
            return 1;
        } else if (ret == 3) {
            return 3;
        }
        return 0;
    }

    @Override
    public String getFirmwareVersion() {
        return zp_printer_get_frimware(8000);
    }

    /**
     * Shared across all ZKPrinter instances in the process. It is written only by init.
     */
    private static boolean authStatus = false;

    @Override
    public boolean init() {
        try {
            authStatus = Authentication();
            Log.i("Authentication", "authStatus:" + authStatus);
        } catch (Exception e) {
            e.printStackTrace();
            authStatus = false;
        }
        return authStatus;
    }

    @Override
    public void updateFirmware(File binFile, final IUpdateProgress listener) {
        // The whole file is sent in one write. Progress jumps to 100 only after that write
        // succeeds, and the listener must be non-null.
        byte[] updatemsg = getBytes(binFile);
        if (updatemsg == null) {
            listener.onFail();
            return;
        }
        boolean ret = write(updatemsg);
        if (!ret) {
            listener.onFail();
        } else {
            listener.onProgress(100);
        }
    }

    /**
     * Reads the file in 1000-byte chunks. Returns null for a null path, a missing file or an I/O
     * error, which updateFirmware reports as failure.
     */
    private byte[] getBytes(File filePath) {
        if (filePath == null) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the query, waits up to waittime, and drops the last byte of the reply. A one-byte
     * reply yields an empty string.
     */
    private String zp_printer_get_frimware(int waittime) {
        String version = null;
        zp_printer_frimware_detect();
        byte[] ret = read(waittime);
        if (CollectionUtils.isEmpty(ret)) {
            return version;
        }
        version = new String(ret);
        version = version.substring(0, version.length() - 1);
        version = version.replace("", "");
        return version;
    }

    /**
     * Same query/read pattern as the firmware getter; the final byte of the reply is dropped.
     */
    private String zp_printer_get_customer(int waittime) {
        String customer = null;
        zp_printer_customer_detect();
        byte[] ret = read(waittime);
        if (CollectionUtils.isEmpty(ret)) {
            return customer;
        }
        customer = new String(ret);
        customer = customer.substring(0, customer.length() - 1);
        return customer;
    }

    /**
     * Unlike the other getters, the whole reply is kept as the model string.
     */
    private String zp_printer_get_model(int waittime) {
        String model = null;
        zp_printer_model_detect();
        byte[] ret = read(waittime);
        if (CollectionUtils.isEmpty(ret)) {
            return model;
        }
        model = new String(ret);
        return model;
    }

    /**
     * Writes the query inline rather than through a detect helper, then returns the reply as text,
     * or null if none arrives within waittime.
     */
    private String zp_printer_get_bluetoothname(int waittime) {
        String bluetoothname = null;
        byte[] sendcmd = {};
        write(sendcmd);
        byte[] ret = read(waittime);
        if (CollectionUtils.isEmpty(ret)) {
            return bluetoothname;
        }
        bluetoothname = new String(ret);
        return bluetoothname;
    }

    /**
     * Only the sign of darkness matters. Zero, negative and positive values each pick a different
     * value for the third command byte.
     */
    private void zp_printer_set_darkness(int darkness) {
        byte[] sendcmd = {};
        if (darkness == 0) {
            sendcmd[2] = (byte) 0xd0;
        }
        if (darkness < 0) {
            sendcmd[2] = (byte) 0xcf;
        }
        if (darkness > 0) {
            sendcmd[2] = (byte) 0xd1;
        }
        boolean out = write(sendcmd);
    }

    /**
     * Any non-empty reply within 8 seconds counts as success (1); no reply gives -1.
     */
    private int zp_printer_set_selftest() {
        int ret = -1;
        byte[] sendcmd = {};
        write(sendcmd);
        byte[] receive = read(8000);
        if (CollectionUtils.isEmpty(receive)) {
            return ret;
        }
        ret = 1;
        return ret;
    }

    /**
     * A valid reply is 0x1D, 0x99, a status byte, then 0xFF. Status bits are checked in priority
     * order 0x10, 0x02, 0x01, so 0x13 gives 3 and 0x03 gives 2. A different header returns -1, and
     * a reply too short to index returns 0 through the catch.
     */
    private int zp_printer_status_get(int waittime) {
        int ret = -1;
        byte[] receive = read(waittime);
        if (CollectionUtils.isEmpty(receive)) {
            return -1;
        }
        try {
            if (receive[0] == 0x1D) {
                if (receive[1] == (byte) 0x99) {
                    if (receive[3] != (byte) 0xFF) {
                        return -1;
                    }
                    ret = 0;
                    if ((receive[2] & 0x10) != 0) {
                        return 3;
                    }
                    if ((receive[2] & 0x02) != 0) {
                        return 2;
                    }
                    if ((receive[2] & 0x01) != 0) {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return ret;
    }

    /**
     * Query writers pair with a following read in the getter methods. They only send and never
     * wait for a reply.
     */
    private void zp_printer_model_detect() {
        byte[] sendcmd = {};
        write(sendcmd);
    }

    private void zp_printer_customer_detect() {
        byte[] sendcmd = {};
        write(sendcmd);
    }

    private void zp_printer_frimware_detect() {
        byte[] sendcmd = {};
        write(sendcmd);
    }

    private void zp_printer_status_detect() {
        byte[] sendcmd = {};
        write(sendcmd);
    }

    /**
     * Bitmaps are rendered first, so their commands follow only the directly added ones.
     */
    private void _Bitmap(int _width, int _height) {
        for (int i = 0; i < listDrawBitmap.size(); i++) {
            realDrawBitmap(_width, _height, listDrawBitmap.get(i));
        }
    }

    /**
     * Packs the bitmap into 1 bit per pixel, MSB first, with rows padded to whole bytes. For
     * example, a 100-pixel-wide row uses 13 bytes.
     */
    private void realDrawBitmap(int _width, int _height, final DrawBitmapItem item) {
        Bitmap bitmap = item.bmp;
        int x = item.x;
        int y = item.y;
        boolean rotate = item.rotate;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int width8 = (width + 7) / 8;// pading so that writes fit in bytes

        int[] pix = new int[width * height];
        byte[] data = new byte[width8 * height];

        bitmap.copyPixelsToBuffer(IntBuffer.wrap(pix));
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                int rgb = pix[h * width + w];
                // grayscale from r, g, b (0~255)
                int result = 30 * ((rgb >> 16) & 0xff) + 59 * ((rgb >> 8) & 0xff) + 11 * ((rgb >> 0) & 0xff) + 50;
                if ((result / 100) < 0x80)// if not white
                {
                    data[width8 * h + w / 8] |= 0x80 >> (w % 8);
                }
            }
        }

        // The command header, raw pixel bytes and a trailing CRLF must be appended in this order
        // so the raw data follows its header directly.
        String mode = rotate == true ? "" : "";
        String cmd = String.format(Locale.ENGLISH, "", mode, width8, height, x, y);
        add(cmd.getBytes());
        add(data);
        add("\r\n".getBytes());
    }

    private String ByteToString(byte b) {
        String rs = "";
        // Masking with 0x0f keeps each nibble in 0..15, so the default error branch of IntToHex is
        // never reached from here. The high nibble is written first.
        rs = String.valueOf(IntToHex((byte) ((b >> 4) & 0x0f)) + String.valueOf(IntToHex((byte) (b & 0x0f))));
        return rs;
    }

    private String IntToHex(byte n) {
        char ch = ' ';
        String ret = "";
        switch (n) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Digits 0 to 9 map to the characters '0' to '9' by adding 0x30.
                ch = (char) (n + 0x30);
                return Character.toString(ch);
            case 10:
                return "";
            case 11:
                return "";
            case 12:
                return "";
            case 13:
                return "";
            case 14:
                return "";
            case 15:
                return "";
            default:
                Log.d("long", "ch is error ");
                break;
        }
        return ret;
    }

    private void _text(int _width, int _height) {
        for (int i = 0; i < listDrawText.size(); i++) {
            realDrawText(_width, _height, listDrawText.get(i));
        }
    }

    /**
     * Each item re-sends underline and bold explicitly. Magnification and alignment are reset to
     * SETMAG 1 1 and LEFT at the end, so they do not carry into the next item.
     */
    private void realDrawText(int _width, int _height, final DrawTextItem item) {
        int start_x = item.text_x;
        int start_y = item.text_y;
        String text = item.text;
        int fontsize = item.fontSize;
        int fontitalic = item.rotate;
        boolean bold = item.bold;
        boolean reverse = item.reverse;
        boolean underline = item.underline;
        boolean middle = item.middle;

        String scmd = "";
        String sCMDMUL = "0";
        String sCMDFONT = "";
        String text_pre = "";

        if (underline) {
            add("UNDERLINE ON\r\n".getBytes());
        } else {
            add("UNDERLINE OFF\r\n".getBytes());
        }

        // Maps a point size to a base font and magnification. For example, 56 gives font 28 at x2,
        // 100 gives 28 at x4, and anything above 160 gives 32 at x3. Sizes up to 32 use
        // magnification 0.
        if (fontsize <= 8) {
            sCMDFONT = "0";
            sCMDMUL = "0";
            text_pre = "";
        } else if (fontsize <= 12) {
            sCMDFONT = "12";
            sCMDMUL = "0";
            text_pre = "";
        } else if (fontsize <= 16) {
            sCMDFONT = "18";
            sCMDMUL = "0";
            text_pre = "";
        } else if (fontsize <= 20) {
            sCMDFONT = "20";
            sCMDMUL = "0";
            text_pre = "";
        } else if (fontsize <= 24) {
            sCMDFONT = "24";
            sCMDMUL = "0";
            text_pre = "";
        } else if (fontsize <= 28) {
            sCMDFONT = "28";
            sCMDMUL = "0";
            text_pre = "";
        } else if (fontsize <= 32) {
            sCMDFONT = "32";
            sCMDMUL = "0";
            text_pre = "";
        } else if (fontsize <= 40) {
            sCMDFONT = "20";
            sCMDMUL = "2";
            text_pre = "";
        } else if (fontsize <= 48) {
            sCMDFONT = "24";
            sCMDMUL = "2";
            text_pre = "";
        } else if (fontsize <= 56) {
            sCMDFONT = "28";
            sCMDMUL = "2";
            text_pre = "";
        } else if (fontsize <= 64) {
            sCMDFONT = "32";
            sCMDMUL = "2";
            text_pre = "";
        } else if (fontsize <= 72) {
            sCMDFONT = "24";
            sCMDMUL = "3";
            text_pre = "";
        } else if (fontsize <= 84) {
            sCMDFONT = "28";
            sCMDMUL = "3";
            text_pre = "";
        } else if (fontsize <= 96) {
            sCMDFONT = "24";
            sCMDMUL = "4";
            text_pre = "";
        } else if (fontsize <= 112) {
            sCMDFONT = "28";
            sCMDMUL = "4";
            text_pre = "";
        } else if (fontsize <= 128) {
            sCMDFONT = "72";
            sCMDMUL = "2";
            text_pre = "";
        } else if (fontsize <= 144) {
            sCMDFONT = "24";
            sCMDMUL = "6";
            text_pre = "";
        } else if (fontsize <= 160) {
            sCMDFONT = "32";
            sCMDMUL = "5";
            text_pre = "";
        } else {
            sCMDFONT = "32";
            sCMDMUL = "3";
            text_pre = "";
        }

        if (bold) {
            add("SETBOLD 1\r\n".getBytes());
        } else {
            add("SETBOLD 0\r\n".getBytes());
        }

        // Only 0, 90, 180 and 270 are handled; other angles keep scmd at its initial value.
        switch (fontitalic) {
            case 0:
                scmd = "";
                break;
            case 90:
                scmd = "";
                break;
            case 180:
                scmd = "";
                break;
            case 270:
                scmd = "";
                break;
        }

        if (middle) {
            add("CENTER\r\n".getBytes());
        }

        // The same multiplier is used for both axes.
        add(String.format(Locale.ENGLISH, "SETMAG %d %d \r\n", Integer.parseInt(sCMDMUL), Integer.parseInt(sCMDMUL)).getBytes());
        String cmd = String.format(Locale.ENGLISH, "", scmd, text_pre, sCMDFONT, start_x, start_y, text);
        byte[] data = null;
        try {
            // If the encoding is unavailable the text command is skipped, but the reset commands
            // below are still sent.
            data = cmd.getBytes("");
        } catch (UnsupportedEncodingException e) {
            // nothing is added when the encoding is unavailable
        }
        if (data != null) {
            add(data);
        }


        if (reverse) {
            byte[] text_data = null;
            try {
                text_data = text.getBytes("");
            } catch (UnsupportedEncodingException e) {
                // Returning here also skips the SETMAG 1 1 and LEFT resets for this item.
                return;
            }
            Integer.parseInt(sCMDMUL);
            // The bar length is (mag/2) times the encoded byte count, using integer division. For
            // example, 10 bytes at mag 4 give xend = start_x + 20 with thickness 4; mag 0 or 1
            // gives zero length.
            INVERSE(start_x, start_y, start_x + Integer.parseInt(sCMDMUL) / 2 * text_data.length, start_y, Integer.parseInt(sCMDMUL));
        }

        add("SETMAG 1 1\r\n".getBytes());
        if (middle) {
            add("LEFT\r\n".getBytes());
        }
    }

    /**
     * Emits one INVERSE-LINE with the given endpoints and thickness. It is used both for reversed
     * text and, in the same format, by drawRectFill.
     */
    private void INVERSE(int xstart, int ystart, int xend, int yend, int thickness) {

        String scmd = String.format(Locale.ENGLISH, "INVERSE-LINE %d %d %d %d %d\r\n", xstart, ystart, xend, yend, thickness);
        add(scmd.getBytes());
    }

    private void _line(int _width, int _height) {
        for (int i = 0; i < listDrawLine.size(); i++) {
            realDrawLine(_width, _height, listDrawLine.get(i));
        }
    }


    /**
     * Emits a LINE command. The thickness comes unscaled from drawLine.
     */
    private void realDrawLine(int _width, int _height, final DrawLineItem item) {
        int xstart = item.x0;
        int ystart = item.y0;
        int xend = item.x1;
        int yend = item.y1;
        int thickness = item.width;

        String scmd = String.format(Locale.ENGLISH, "LINE %d %d %d %d %d\r\n", xstart, ystart, xend, yend, thickness);
        add(scmd.getBytes());
    }

    /**
     * Emits one BOX command per item, using the corners and width already divided by rate.
     */
    private void _box(int _width, int _height) {
        for (DrawBoxItem item : listDrawBox) {
            add(String.format(Locale.ENGLISH, "BOX %d %d %d %d %d\r\n", item.x0, item.y0, item.x1, item.y1, item.width).getBytes());
        }
    }

    private void _Barcode1D(int _width, int _height) {
        for (int i = 0; i < listDrawBarcode1D.size(); i++) {
            realDraBarcode1D(_width, _height, listDrawBarcode1D.get(i));
        }
    }

    /**
     * Challenge-response handshake. A 4-byte big-endian random seed is sent after 0x1d 0x4a 0x02.
     * A 68-byte reply must carry, at bytes 4 to 67, the hex SHA-256 that getSHA256 derives from
     * the seed's hex form. The reply's first 4 bytes are then hashed the same way and returned
     * after 0x1d 0x4a 0x03. A single 0x01 byte means success. Each read waits 800 ms.
     */
    public boolean Authentication() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        int random = new Random().nextInt();
        byte[] seedBytes = int2Bytes(random);
        byte[] sendgerate5 = new byte[7];
        sendgerate5[0] = (byte) 0x1d;
        sendgerate5[1] = (byte) 0x4a;
        sendgerate5[2] = (byte) 0x02;
        System.arraycopy(seedBytes, 0, sendgerate5, 3, 4);
        boolean out = write(sendgerate5);
        byte[] receive = read(800);
        if (CollectionUtils.isEmpty(receive)) {
            return false;
        }
        // Any other length, including a partial reply, fails before bytes 4 to 67 are copied.
        if (receive.length != 68) {
            return false;
        }
        String authSeed = byte2Hex(seedBytes) + "";
        String equalseed = getSHA256(authSeed);
        byte[] authResultbytes = new byte[64];
        System.arraycopy(receive, 4, authResultbytes, 0, 64);
        String authResult = new String(authResultbytes);
        if (!authResult.equals(equalseed)) {
            return false;
        }

        byte[] playSeedBytes = new byte[4];
        System.arraycopy(receive, 0, playSeedBytes, 0, 4);
        String SHA256 = byte2Hex(playSeedBytes) + "";
        String pSeed = getSHA256(SHA256);
        byte[] sendgerate6 = new byte[67];
        sendgerate6[0] = (byte) 0x1d;
        sendgerate6[1] = (byte) 0x4a;
        sendgerate6[2] = (byte) 0x03;
        // The digest is 64 ASCII hex characters, so it fills bytes 3 to 66 exactly.
        System.arraycopy(pSeed.getBytes(), 0, sendgerate6, 3, 64);
        boolean result = write(sendgerate6);
        byte[] pr_auth = read(800);
        if (CollectionUtils.isEmpty(pr_auth)) {
            return false;
        }
        if (pr_auth.length != 1) {
            return false;
        }
        if (pr_auth[0] == 0x01) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Digests the UTF-8 bytes and returns 64 lowercase hex characters.
     */
    public static String getSHA256(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String encodeStr = "";
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(str.getBytes("UTF-8"));
        encodeStr = byte2Hex(messageDigest.digest());
        return encodeStr;
    }

    /**
     * Writes two characters per byte, zero-padded. For example, 0x0A gives "0a" and (byte) -1
     * gives "ff".
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

    /**
     * Reads the first four bytes as a big-endian int, so {0,0,1,2} gives 258. At least four bytes
     * are required.
     */
    private static int bytes2Int(byte[] b) {
        int intValue = 0;
        for (int i = 0; i < 4; i++) {
            intValue += (b[i] & 0xFF) << (8 * (3 - i));
        }
        return intValue;
    }

    /**
     * Big-endian split: 0x01020304 gives {1,2,3,4}, and -1 gives four 0xFF bytes.
     */
    private static byte[] int2Bytes(int num) {
        byte[] byteNum = new byte[4];
        for (int i = 0; i < 4; i++) {
            byteNum[i] = (byte) (num >>> (24 - i * 8));
        }
        return byteNum;
    }

    /**
     * The printed width comes from ParseXml.getBarcodeWidth. At 180 the origin moves left by that
     * width and up by the height; at 270 it moves left by the height and down by the width. For
     * example, at 180 with x=300, y=200, width 150 and height 60, the origin becomes 150,140.
     */
    private void realDraBarcode1D(int _width, int _height, final DrawBarcode1DItem item) {
        String Type = item.type;
        String Code = item.text;
        int NarrowWidth = item.lineWidth;
        int Height = item.height;
        int Orientation = item.rotate;
        int Pos_HorizontalStart = item.x;
        int Pos_VerticalStart = item.y;

        int textlen = ParseXml.getBarcodeWidth(Code, NarrowWidth);
        boolean middle = item.middle;

        // CENTER before and LEFT after keep the centering limited to this barcode.
        if (middle) {
            add("CENTER\r\n".getBytes());
        }
        String sBarcode1D = "BARCODE";
        if (Orientation == 90) {
            sBarcode1D = "VBARCODE";
        } else if (Orientation == 180) {
            sBarcode1D = "";
            Pos_HorizontalStart = Pos_HorizontalStart - textlen;
            Pos_VerticalStart = Pos_VerticalStart - Height;
        } else if (Orientation == 270) {
            sBarcode1D = "";
            Pos_HorizontalStart = Pos_HorizontalStart - Height;
            Pos_VerticalStart = Pos_VerticalStart + textlen;
        }

        String scmd = String.format(Locale.ENGLISH, "", sBarcode1D, Type, NarrowWidth, Height, Pos_HorizontalStart, Pos_VerticalStart, Code);
        add(scmd.getBytes());

        if (middle) {
            add("LEFT\r\n".getBytes());
        }
    }

    private void _BarcodeQRcode(int _width, int _height) {
        for (int i = 0; i < listDrawBarcodeQRcode.size(); i++) {
            realBarcodeQRcode(_width, _height, listDrawBarcodeQRcode.get(i));
        }
    }

    /**
     * The QR side length comes from ParseXml.getQrcodeWidth. Rotations 180 and 270 shift the
     * origin by that length; for example, at 270 with x=200, y=100 and width 80, the origin
     * becomes 120,180.
     */
    private void realBarcodeQRcode(int _width, int _height, final DrawBarcodeQRcodeItem item) {
        int positionx = item.x;
        int positiony = item.y;
        String text = item.text;
        int CellWidth = item.size;
        String errlevel = item.errLevel;
        int orientation = item.rotate;
        boolean middle = item.middle;

        if (middle) {
            add("CENTER\r\n".getBytes());
        }

        String barcodesize = "BARCODE";
        int width = ParseXml.getQrcodeWidth(text, CellWidth);
        if (orientation == 90) {
            barcodesize = "VBARCODE";

        } else if (orientation == 180) {
            positionx = positionx - width;
            positiony = positiony - width;
        } else if (orientation == 270) {
            barcodesize = "VBARCODE";
            positionx = positionx - width;
            positiony = positiony + width;
        }

        // The record spans several lines and ends with ENDQR. If encoding fails nothing is added,
        // but the LEFT reset still follows.
        String record = barcodesize + "" + positionx + " " + positiony + "" + CellWidth + "\n" + errlevel + "" + text + "\nENDQR\r\n";
        try {
            add(record.getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (middle) {
            add("LEFT\r\n".getBytes());
        }
    }

    /**
     * Builds header + listData + trailer in the shared totalData buffer. String.length() is used
     * as the byte count, which holds because the header and trailer are plain ASCII. For example,
     * w=177 gives "PAGE-WIDTH 177\r\n".
     */
    private byte[] GetPageData(boolean b) {
        String height = "" + h + " 1\r\n";
        String papwid = "PAGE-WIDTH " + w + "\r\n";
        String conf = "GAP-SENSE\r\n";
        String head = height + papwid + conf;
        String ext = b == true ? "ZPROTATE\r\n" : "FORM\r\nPRINT\r\n";

        totalDataLen = head.length() + listDataLen + ext.length();
        int copyoffout = 0;
        copyoffout = head.length();
        System.arraycopy(head.getBytes(), 0, totalData, 0, head.length());
        System.arraycopy(listData, 0, totalData, copyoffout, listDataLen);
        copyoffout += listDataLen;
        System.arraycopy(ext.getBytes(), 0, totalData, copyoffout, ext.length());
        return totalData;
    }

    /**
     * Returns only whether the write succeeded; no reply is read.
     */
    private boolean zp_goto_mark_label(int waittime) {

        byte[] sendcmd = {};
        boolean outlen = false;
        outlen = write(sendcmd);
        return outlen;
    }

    private void zp_feed_paperlen(int papertotallen) {
        // The length goes into one byte, so it is capped at 255; 300 is sent as 255.
        if (papertotallen > 255) {
            papertotallen = 255;
        }
        byte[] sendcmd = {};
        sendcmd[2] = (byte) papertotallen;
        boolean outlen = write(sendcmd);
    }


    /**
     * Endpoints are divided by rate; width is kept as passed to drawLine.
     */
    class DrawLineItem {
        int x0;
        int y0;
        int x1;
        int y1;
        int width;
    }

    /**
     * Corners and width are all divided by rate in drawRect.
     */
    class DrawBoxItem {
        int x0;
        int y0;
        int x1;
        int y1;
        int width;
    }

    /**
     * Position and size are already scaled. rotate holds degrees, and fontzoom is always 0 from
     * doDrawText's callers.
     */
    class DrawTextItem {
        int text_x;
        int text_y;
        String text;
        int fontSize;
        int fontzoom;
        int rotate;
        boolean bold;
        boolean reverse;
        boolean underline;
        boolean middle;
    }

    /**
     * type holds the mapped barcode name, and lineWidth is the narrow bar width after scaling.
     */
    class DrawBarcode1DItem {
        String type;
        String text;
        int lineWidth;
        int height;
        int rotate;
        int x;
        int y;
        boolean middle;
    }

    /**
     * size is the QR cell width after scaling; errLevel is the mapped level string.
     */
    class DrawBarcodeQRcodeItem {
        String text;
        int size;
        String errLevel;
        int rotate;
        int x;
        int y;
        boolean middle;
    }

    /**
     * bmp is already resized by rate when queued.
     */
    class DrawBitmapItem {
        Bitmap bmp;
        int x;
        int y;
        boolean rotate;
    }

}
