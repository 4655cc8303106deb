/*
 * Turns drawing calls into a text command page for a printer reached through a BluetoothSocket.
 * Most public draw methods divide their coordinates by rate and queue an item in one of the item
 * lists; drawRectFill instead appends its command to listData at once. print() renders the queues
 * into listData in a fixed order (bitmaps, text, lines, boxes, 1D barcodes, QR codes), wraps them
 * with a header and footer in GetPageData, writes the page, sends two follow-up commands, reads a
 * status reply and reports it to mPrintListener. setPage must come first for each page, since it
 * fixes the page size and clears every queue and buffer. setPrintConfig should precede setPage,
 * because setPage divides by the current rate.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.PrintLog;

import java.io.UnsupportedEncodingException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CC3Printer extends AbsPrinter {

    public CC3Printer(BluetoothSocket socket) {
        super(socket);
    }

    /**
     * Page size in printer units, set by setPage as the caller's size divided by rate; print()
     * passes it to each render pass, and GetPageData writes it into the header.
     */
    private int width;
    private int height;

    /**
     * Reported as printLength in the JSON passed to onGetMessage; setPage overwrites the default
     * 320 with the scaled page height.
     */
    private int printLength = 320;

    /**
     * Divisor from caller units to printer units, computed as 72 / print_rate; the default 1.2
     * matches the default print_rate of 60, so x = 360 becomes 300.
     */
    private float rate = 1.2f;


    /**
     * Set from templateType in setPrintConfig, which then derives rate from it.
     */
    private float print_rate = 60.0f;

    private int ts_sf = 26;
    private int ts_sf_letter = 20;

    private int ts_sf1_center_40 = 12;
    private int ts_sf1_left_40 = 20;
    private int ts_sf2_center_40 = 38;

    private int ts_sf2_left_40 = 50;

    /**
     * 总命令数据
     */
    private byte[] totalData = new byte[1024 * 128];
    /**
     * 总命令数据长度
     */
    private int totalDataLen = 0;


    /**
     * 画文字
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
        boolean center;
    }

    /**
     * 画文字集合
     */
    List<DrawTextItem> listDrawText = new ArrayList<DrawTextItem>();


    class DrawLineItem {
        int x0;
        int y0;
        int x1;
        int y1;
        int width;
    }

    /**
     * 画直线集合
     */
    List<DrawLineItem> listDrawLine = new ArrayList<DrawLineItem>();


    class DrawBarcode1DItem {
        String type;
        int x;
        int y;
        String text;
        int lineWidth;
        int height;
        int rotate;
        boolean center;
    }

    /**
     * 画一维条码集合
     */
    List<DrawBarcode1DItem> listDrawBarcode1D = new ArrayList<DrawBarcode1DItem>();

    class DrawBoxItem {
        int x0;
        int y0;
        int x1;
        int y1;
        int width;
    }

    /**
     * 画矩形集合
     */
    List<DrawBoxItem> listDrawBox = new ArrayList<DrawBoxItem>();

    /**
     * 命令数据
     */
    private byte[] listData = new byte[1024 * 128];
    /**
     * 命令数据长度
     */
    private int listDataLen = 0;


    class DrawBarcodeQRcodeItem {
        int x;
        int y;
        String text;
        int size;
        String errLevel;
        int rotate;

    }

    List<DrawBarcodeQRcodeItem> listDrawBarcodeQRcode = new ArrayList<DrawBarcodeQRcodeItem>();

    class DrawBitmapItem {
        Bitmap bmp;
        int x;
        int y;
        boolean rotate;
        /**
         * When true, realDrawBitmap encodes only the rows up to ImageUtils.getCropHeight instead
         * of the full bitmap height; drawImage always sets it.
         */
        boolean needCrop = false;
        /**
         * Pixels whose weighted intensity is below this value print as set bits.
         */
        int threshold;
    }

    List<DrawBitmapItem> listDrawBitmap = new ArrayList<DrawBitmapItem>();

    /**
     * 添加命令
     */
    public void add(byte[] b) {
        int newSize = listDataLen + b.length;

        // Grows listData to twice its size, or to the exact need if doubling is not enough,
        // copying only the used prefix; capacity 131072 with 131000 used and 100 more bytes gives
        // 262144.
        if (newSize > listData.length) {
            int nDataSize = listData.length * 2;
            nDataSize = Math.max(nDataSize, listDataLen + b.length);

            byte[] b1 = new byte[nDataSize];
            System.arraycopy(listData, 0, b1, 0, listDataLen);
            listData = b1;
        }

        // Appends after the used prefix; listDataLen is the only record of how much of listData is
        // valid.
        System.arraycopy(b, 0, listData, listDataLen, b.length);
        listDataLen += b.length;

    }

    /**
     * 画字符串
     */
    private void doDrawText(int text_x, int text_y, String text, int fontSize, int fontzoom, int rotate
            , boolean bold
            , boolean reverse
            , boolean underline
            , boolean center) {
        // 加入绘制列表

        DrawTextItem item = new DrawTextItem();
        item.text_x = text_x;
        item.text_y = text_y;
        item.text = text;
        item.fontSize = fontSize;
        item.fontzoom = fontzoom;
        item.rotate = rotate;
        item.bold = bold;
        item.reverse = reverse;
        item.underline = underline;
        item.center = center;

        // Only queues the item; nothing is encoded until print() runs realDrawText.
        listDrawText.add(item);

    }

    @Override
    public void setPage(int width, int height, int rotate) {

        // Dividing by the current rate is why setPrintConfig must run first if the page size is to
        // match later draw calls; 576 at rate 1.2 gives 480.
        this.width = (int) (width / rate);
        this.printLength = this.height = (int) (height / rate);
        this._pagerotate = rotate;// 判断当前是否旋转

        // Resetting the lengths and clearing every queue discards anything drawn for a previous
        // page, including commands drawRectFill appended to listData before this call.
        listDataLen = 0;
        totalDataLen = 0;
        listDrawText.clear();
        listDrawLine.clear();
        listDrawBox.clear();
        listDrawBarcode1D.clear();
        listDrawBitmap.clear();
        listDrawBarcodeQRcode.clear();
    }

    /**
     * Nonzero selects the alternative footer in GetPageData.
     */
    private int _pagerotate;

    @Override
    public void print() {

        PrintLog.i("CC3Printer", "print()");
        // 组织命令
        boolean rotate = _pagerotate != 0;

        // Render passes append in this fixed order, so bitmap commands always precede text, then
        // lines, boxes, 1D barcodes and QR codes, whatever order the draw calls came in.
        _Bitmap(width, height);

        _text(width, height);

        _line(width, height);

        _box(width, height);

        _Barcode1D(width, height);

        _BarcodeQRcode(width, height);

        // GetPageData returns a buffer that can be longer than the page, so only totalDataLen
        // bytes are written.
        byte[] data = GetPageData(rotate);
        // 发送到打印机
        write(data, 0, totalDataLen);

        // These two writes follow the page, and the status reply is read only after both.
        zp_goto_mark_label(30);

        zp_printer_status_detect();

        // 8000 is handed to read; the result is -1, 0, 1 or 2 as decoded by zp_printer_status_get.
        int printStatus = zp_printer_status_get(8000);

        // Without a listener the status is still read but not reported.
        if (mPrintListener == null) {
            return;
        }
        // -1, 1 and 2 go to onPrintFail with the same code; 0 goes to onPrintSuccess.
        if (printStatus == -1) {
            mPrintListener.onPrintFail(-1);
        }
        if (printStatus == 1) {
            mPrintListener.onPrintFail(1);
        }
        if (printStatus == 2) {
            mPrintListener.onPrintFail(2);
        }
        if (printStatus == 0) {
            mPrintListener.onPrintSuccess();
        }


        // The same status is also reported as JSON through onGetMessage; status 1 on a 250-unit
        // page gives printResult 1 and printLength 250. Because zp_printer_status_get returns only
        // -1, 0, 1 or 2, code always equals the status.
        if (mPrintListener != null) {
            int code = 0;
            if (printStatus == 1) {
                code = 1;
            } else if (printStatus == 2) {
                code = 2;
            } else {
                if (printStatus == -1) {
                    code = -1;
                } else {
                    code = 0;
                }
            }

            // JSON and callback exceptions are caught and printed here rather than propagated out
            // of print().
            try {
                JSONObject obj = new JSONObject();
                obj.put("printResult", code);
                obj.put("printLength", printLength);
                mPrintListener.onGetMessage(0, code, obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Writes its command; the reply is read afterwards by zp_printer_status_get.
     */
    private void zp_printer_status_detect() {

        byte[] cmd = {};

        write(cmd);
    }

    public int zp_printer_status_get(int flag) {

        byte[] buf = read(flag);

        // A reply that CollectionUtils.isEmpty reports as empty maps to -1.
        if (CollectionUtils.isEmpty(buf)) {
            return -1;
        }

        try {
            // The reply must start with 0x1D, 0x99 and carry 0xFF in its fourth byte, otherwise -1
            // is returned.
            if (buf[0] != (byte) 0x1D) {
                return -1;
            }

            if (buf[1] != (byte) 0x99) {
                return -1;
            }

            if (buf[3] != (byte) 0xff) {
                return -1;
            }

            // Bit 1 of the third byte wins over bit 0: 0x02 or 0x03 gives 2, 0x01 gives 1, and
            // neither bit gives 0.
            if ((buf[2] & 0x02) == 0) {
                if ((buf[2] & 0x01) == 0) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 2;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached only when reading the bytes throws, for example on a reply shorter than four
        // bytes, which then reports 0.
        return 0;

    }

    private boolean zp_goto_mark_label(int ilines) {
        byte[] cmd = {};
        return write(cmd);
    }


    private byte[] GetPageData(boolean rotate) {

        // The header carries the page height and width, the page content follows, and the footer
        // depends on rotate.
        String header = "" + height + " 1\r\n" + "PAGE-WIDTH " + width + "\r\n";

        String footer = rotate ? "ZPROTATE\r\n" : "PRINT\r\n";

        // Lengths use String.length(), which equals the byte count as long as header and footer
        // stay single-byte characters, as they are here.
        totalDataLen = (header.length() + this.listDataLen + footer.length());

        // The grown array is not copied, since the whole page is rewritten below.
        if (totalDataLen > totalData.length) {
            int nDataSize = totalData.length * 2;
            nDataSize = Math.max(nDataSize, totalDataLen);

            totalData = new byte[nDataSize];
        }

        System.arraycopy(header.getBytes(), 0, totalData, 0, header.length());
        System.arraycopy(listData, 0, totalData, header.length(), this.listDataLen);
        System.arraycopy(footer.getBytes(), 0, totalData, header.length() + this.listDataLen, footer.length());


        // 清空命令数据
        this.listDataLen = 0;

        // Callers must use totalDataLen rather than the array length; listDataLen is already
        // reset, so a second call would produce only a header and a footer.
        return totalData;
    }


    private void _Barcode1D(int PageWidth, int PageHeight) {

        // Each render pass walks its queue in insertion order, so items of one kind print in the
        // order they were drawn.
        for (int i = 0; i < listDrawBarcode1D.size(); i++) {
            realDraBarcode1D(PageWidth, PageHeight, listDrawBarcode1D.get(i));
        }

    }

    private void _BarcodeQRcode(int PageWidth, int PageHeight) {

        for (int i = 0; i < listDrawBarcodeQRcode.size(); i++) {
            realBarcodeQRcode(PageWidth, PageHeight, listDrawBarcodeQRcode.get(i));
        }

    }


    /**
     * 执行生成条码命令
     */
    private void realBarcodeQRcode(int PageWidth, int PageHeight, DrawBarcodeQRcodeItem item) {
        int x = item.x;
        int y = item.y;
        String textContent = item.text;

        int qrWidth = item.size;
        String qrLevelStr = item.errLevel;
        int rotate = item.rotate;
        // Side length from ParseXml.getQrcodeWidth, used to move the anchor for 180 and 270
        // degrees.
        int BarcodeWidth = ParseXml.getQrcodeWidth(textContent, qrWidth);
        String _command = "";
        switch (rotate) {
            case 0:
                _command = "BARCODE";
                break;
            case 90:
                _command = "VBARCODE";
                break;
            // For 180 the anchor moves back by the side length on both axes; for 270, x moves back
            // and y moves forward, so side 60 at (200, 100) becomes (140, 160).
            case 180:
                x = x - BarcodeWidth;
                y = y - BarcodeWidth;
                _command = "BARCODE";
                break;
            case 270:
                x = x - BarcodeWidth;
                y = y + BarcodeWidth;
                _command = "VBARCODE";
                break;
            default:
                _command = "BARCODE";
                break;
        }

        String str2 = "" + _command + "" + x + " " + y + "" + qrWidth + "\n" + qrLevelStr + "" + textContent
                + '\n' + "ENDQR" + "\r\n";


        try {
            // If encoding fails, the stack trace is printed and this code is not added, so the
            // page prints without it.
            add(str2.getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }


    /**
     * 执行生成条码命令
     */
    private void realDraBarcode1D(int PageWidth, int PageHeight, DrawBarcode1DItem item) {
        String Type = item.type;
        String text = item.text;

        int lineWidth = item.lineWidth;
        int height = item.height;
        int rotate = item.rotate;
        int x = item.x;
        int y = item.y;

        // drawBarCode already divided the width once, so at rate 1.2 a requested 3 becomes 2 there
        // and 1 here before ParseXml.getBarcodeWidth measures it.
        lineWidth = (int) (lineWidth / rate);

        int BarcodeWidth = ParseXml.getBarcodeWidth(text, lineWidth);

        String _command = "";
        switch (rotate) {
            case 0:
                _command = "BARCODE";

                break;
            case 90:
                _command = "VBARCODE";
                break;
            // For 180 the anchor moves left by the barcode width and up by its height; for 270 it
            // moves left by the height and down by the width.
            case 180:
                x = x - BarcodeWidth;

                y = y - height;
                break;
            case 270:
                x = x - height;
                y = y + BarcodeWidth;

                break;
            default:
                _command = "BARCODE";
                break;
        }

        // Centred barcodes are bracketed by CENTER and LEFT with x forced to 0, so the centre
        // setting does not carry over to later commands.
        if (item.center) {
            add("CENTER\r\n".getBytes());
            x = 0;
        }

        byte[] tmpBuffer = String.format(Locale.ENGLISH, ""
                , _command, Type, lineWidth, height, x, y, text).getBytes();

        add(tmpBuffer);

        if (item.center) {
            add("LEFT\r\n".getBytes());
        }
    }


    /**
     * 将一个1byte的byte数据转换为2个16进制的字符的ascii码对应的字符串
     */
    private String ByteToString(byte src) {
        byte b = 0;
        String strTmp = "";
        String str;
        // Splits the byte into high and low nibbles; the mask after the shift drops sign-extension
        // bits, so 0x9C gives nibbles 9 and 12.
        b = (byte) ((byte) (src >> 4) & 0x0f);
        strTmp += IntToHex(b);
        b = (byte) (src & 0x0f);
        strTmp += IntToHex(b);

        str = strTmp;
        return str;
    }

    private String IntToHex(byte i) {
        String str = "";
        // Values 0 to 9 map to the ASCII digits '0' to '9' by adding 0x30.
        if (i == 0) {
            str = Character.toString((char) (0x30 + i));
        } else if (i == 1) {
            str = Character.toString((char) (0x30 + i));
        } else if (i == 2) {
            str = Character.toString((char) (0x30 + i));
        } else if (i == 3) {
            str = Character.toString((char) (0x30 + i));
        } else if (i == 4) {
            str = Character.toString((char) (0x30 + i));
        } else if (i == 5) {
            str = Character.toString((char) (0x30 + i));
        } else if (i == 6) {
            str = Character.toString((char) (0x30 + i));
        } else if (i == 7) {
            str = Character.toString((char) (0x30 + i));
        } else if (i == 8) {
            str = Character.toString((char) (0x30 + i));
        } else if (i == 9) {
            str = Character.toString((char) (0x30 + i));
        } else if (i == 10) {
            str = "";
        } else if (i == 11) {
            str = "";
        } else if (i == 12) {
            str = "";
        } else if (i == 13) {
            str = "";
        } else if (i == 14) {
            str = "";
        } else if (i == 15) {
            str = "";
        }
        return str;
    }

    private void _Bitmap(int PageWidth, int PageHeight) {
        for (int i = 0; i < listDrawBitmap.size(); i++) {
            realDrawBitmap(PageWidth, PageHeight, listDrawBitmap.get(i));
        }
    }

    /**
     * 执行位图打印
     */
    private void realDrawBitmap(int PageWidth, int PageHeight, DrawBitmapItem item) {
        Bitmap bitMap = item.bmp;

        int x = item.x;
        int y = item.y;
        boolean rotate = item.rotate;
        int threshold = item.threshold;

        int width = bitMap.getWidth();
        int height = bitMap.getHeight();

        // Each row is packed one bit per pixel and padded to whole bytes, so a 50-pixel row takes
        // 7 bytes.
        int w = (width + 7) / 8;
        int[] pixels = new int[width * height];
        int crop_height = height;
        if (item.needCrop) {
            // Only the first crop_height rows are encoded; the pixel array still holds the whole
            // bitmap.
            crop_height = ImageUtils.getCropHeight(bitMap);
        }

        byte[] bitbuf = new byte[crop_height * w];

        int grey = 0;
        int intensity = 0;
        // Raw pixel data is copied once, then indexed row by row as i * width + j.
        bitMap.copyPixelsToBuffer(IntBuffer.wrap(pixels));
        for (int i = 0; i < crop_height; i++) {
            for (int j = 0; j < width; j++) {

                grey = pixels[i * width + j];

                // Weighted sum of bits 16-23 (x11), 8-15 (x59) and 0-7 (x30), plus 50 to round the
                // division by 100; all-zero colour bits give 0 and all-one bits give 255.
                intensity = (((grey & 0x00FF0000) >> 16) * 11 + ((grey & 0x0000FF00) >> 8) * 59 + ((grey & 0x000000FF)) * 30 + 50) / 100;

                if (intensity < threshold) {

                    // Dark pixels set bits most significant first: column 10 lands in byte 1 of
                    // its row with mask 128 >> 2 = 0x20.
                    bitbuf[i * w + j / 8] |= (128 >> (j % 8));
                }

            }
        }

        String _command = rotate == false ? "" : "";

        byte[] tmpBuffer = String.format(Locale.ENGLISH, ""
                , _command, w, crop_height, x, y).getBytes();

        // Each packed byte becomes two hex characters, so the payload is twice the length of
        // bitbuf, followed by CRLF.
        StringBuffer buffer = new StringBuffer(bitbuf.length * 2);

        for (int i = 0; i < bitbuf.length; i++) {
            buffer.append(ByteToString(bitbuf[i]));
        }

        add((new String(tmpBuffer) + buffer + "\r\n").getBytes());
    }


    private void _line(int PageWidth, int PageHeight) {

        for (int i = 0; i < listDrawLine.size(); i++) {
            realDrawLine(PageWidth, PageHeight, listDrawLine.get(i));
        }

    }


    /**
     * 执行直线打印
     */
    private void realDrawLine(int PageWidth, int PageHeight, DrawLineItem item) {

        int x0 = item.x0;
        int y0 = item.y0;
        int x1 = item.x1;
        int y1 = item.y1;
        // Width arrives unscaled from drawLine, while the end points were divided by rate.
        int width = item.width;

        byte[] tmpBuffer = String.format(Locale.ENGLISH, "LINE %d %d %d %d %d\r\n"
                , x0, y0, x1, y1, width).getBytes();
        add(tmpBuffer);
    }


    private void _box(int PageWidth, int PageHeight) {
        // Boxes go straight into listData with end points and line width as drawRect scaled them.
        for (DrawBoxItem item : listDrawBox) {
            add(String.format(Locale.ENGLISH, "BOX %d %d %d %d %d\r\n"
                    , item.x0, item.y0, item.x1, item.y1, item.width).getBytes());
        }
    }


    private void _text(int PageWidth, int PageHeight) {
        for (int i = 0; i < listDrawText.size(); i++) {
            realDrawText(PageWidth, PageHeight, listDrawText.get(i));
        }
    }


    /**
     * 执行文字打印
     */
    private void realDrawText(int PageWidth, int PageHeight, DrawTextItem item) {


        int text_x = item.text_x;
        int text_y = item.text_y;
        String text = item.text;
        int fontSize = item.fontSize;
        int rotate = item.rotate;
        boolean bold = item.bold;

        boolean underline = item.underline;
        boolean center = item.center;

        final String fontRotate = "0";

        // Centred text is bracketed by CENTER and LEFT with x forced to 0, as centred barcodes
        // are.
        if (center) {
            add("CENTER\r\n".getBytes());
            text_x = 0;
        }

        // Underline and bold are set for every item, so one item's style does not carry into the
        // next.
        if (underline) {
            add("UNDERLINE ON\r\n".getBytes());
        } else {
            add("UNDERLINE OFF\r\n".getBytes());
        }


        String strFont = "20";
        int fontZoom = 0;
        // fontSize selects a font number and magnification: 48 gives font 24 at zoom 2, 40 keeps
        // the default font 20 at zoom 2, sizes 16 to 28 use zoom 0, and an unlisted size such as
        // 18 falls back to font 55 at zoom 1.
        switch (fontSize) {
            case 16:
                strFont = "55";
                break;
            case 24:
                strFont = "24";
                break;
            case 20:
                strFont = "20";
                break;
            case 28:
                strFont = "28";
                break;
            case 32:
                strFont = "55";
                fontZoom = 2;
                break;
            case 48:
                strFont = "24";
                fontZoom = 2;
                break;

            case 40:
                fontZoom = 2;
                break;
            case 56:
                strFont = "28";
                fontZoom = 2;
                break;
            case 64:
                strFont = "55";
                fontZoom = 4;
                break;
            case 72:
                strFont = "24";
                fontZoom = 3;
                break;
            case 84:
                strFont = "28";
                fontZoom = 3;
                break;
            case 96:
                strFont = "24";
                fontZoom = 4;
                break;
            case 222:

                strFont = "24";
                fontZoom = 5;
                break;
            default:

                strFont = "55";
                fontZoom = 1;
                break;

        }

        if (bold) {
            add("SETBOLD 1\r\n".getBytes());
        } else {
            add("SETBOLD 0\r\n".getBytes());
        }


        String _rotate = "";
        switch (rotate) {

            case 90:
                _rotate = "";
                break;
            case 180:
                _rotate = "";
                break;
            case 270:
                _rotate = "";
                break;
            case 0:
            default:
                break;
        }

        // Magnification is set just before the text command.
        add(String.format(Locale.ENGLISH, "SETMAG %d %d \r\n"
                , fontZoom, fontZoom).getBytes());

        String command = String.format(Locale.ENGLISH, ""
                , _rotate, strFont, fontRotate, text_x, text_y, text);

        byte[] tmpBuffer = null;


        try {
            tmpBuffer = command.getBytes("");
        } catch (java.io.UnsupportedEncodingException ex) {
        }

        if (tmpBuffer != null) {
            add(tmpBuffer);
        }

        // Both callers of doDrawText in this class pass reverse as false.
        if (item.reverse) {
            byte[] bytes = null;

            try {
                bytes = text.getBytes("");
            } catch (java.io.UnsupportedEncodingException ex) {
                return;
            }

            int txtSize = Integer.parseInt(fontRotate);
            int wantWidth = (txtSize / 2) * bytes.length;

            INVERSE(text_x, text_y, text_x + wantWidth, text_y, Integer.parseInt(fontRotate));
        }

        // Resets magnification so later commands print at 1 1.
        add("SETMAG 1 1\r\n".getBytes());

        if (center) {
            add("LEFT\r\n".getBytes());
        }

    }


    private void INVERSE(int x0, int y0, int x1, int y1, int width) {

        byte[] tmpBuffer = String.format(Locale.ENGLISH, "INVERSE-LINE %d %d %d %d %d\r\n"
                , x0, y0, x1, y1, width).getBytes();
        add(tmpBuffer);
    }

    @Override
    public void feedToNextLabel() {
        byte[] cmd = {};
        write(cmd);
    }

    @Override
    public void setPrintConfig(PrinterConfig config) {
        super.setPrintConfig(config);

        if (config != null) {
            // Templates 0, 1 and 2 give rate 1.8, 1.2 and 1.0; any other templateType keeps the
            // previous print_rate, and a null config changes nothing beyond the superclass call.
            switch (config.templateType) {
                case 0:
                    print_rate = 40.0f;
                    break;
                case 1:
                    print_rate = 60.0f;
                    break;
                case 2:
                    print_rate = 72.0f;
                    break;
            }

            this.rate = 72.0f / print_rate;
            ts_sf = config.ts_sf;
            ts_sf_letter = config.ts_sf_letter;
            ts_sf1_center_40 = config.ts_sf1_center_40;
            ts_sf1_left_40 = config.ts_sf1_left_40;
            ts_sf2_center_40 = config.ts_sf2_center_40;
            ts_sf2_left_40 = config.ts_sf2_left_40;
        }
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int threshold) {


        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // The bitmap is resized by 1/rate along with its position: 240x120 at (60, 36) with rate
        // 1.2 becomes 200x100 at (50, 30).
        Bitmap bit = ImageUtils.resizeImage(bitmap, (int) (w / rate), (int) (h / rate));

        DrawBitmapItem item = new DrawBitmapItem();
        item.bmp = bit;
        item.x = (int) (x / rate);
        item.y = (int) (y / rate);
        item.rotate = false;
        item.threshold = threshold;
        // Cropping is always on for images drawn through this path, and rotation is always off.
        item.needCrop = true;

        listDrawBitmap.add(item);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int paperwidth, int threshold) {
        // Delegates to the three-argument overload, so the threshold applied is 128 whatever value
        // is passed.
        drawImage(bitmap, x, y);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        drawImage(bitmap, x, y, 128);
    }

    @Override
    public void drawDashLine(int paperwidth, int x, int y, int width, int height, int format, int x_offset, int align) {
        // Emits one '-' text item every 16 units across width, 10 units above y; x and y are not
        // divided by rate here. A width of 50 gives dashes at offsets 0, 16, 32 and 48.
        for (int i = 0; i < width; i += (5 * 2) + 6) {
            doDrawText(x + i, y - 10, "-", 24, 0, 0
                    , false // bold
                    , false // reverse
                    , false // underline
                    , false // center
            );


        }
    }

    @Override
    public void drawLine(int paperWidth, int fromX, int fromY, int toX, int toY, int lineWidth) {
        float scale = this.rate;


        DrawLineItem item = new DrawLineItem();
        item.x0 = (int) (fromX / scale);
        item.y0 = (int) (fromY / scale);
        item.x1 = (int) (toX / scale);
        item.y1 = (int) (toY / scale);
        // lineWidth is kept unscaled, while the end points are divided by rate.
        item.width = lineWidth;

        listDrawLine.add(item);
    }

    @Override
    public void drawQRCode(String text, int x, int y, int width, int paperwidth, int level, int rotate) {
        // Empty text or a width under 1 queues nothing.
        if (TextUtils.isEmpty(text) || width < 1) {
            return;
        }
        float scale = this.rate;
        x = (int) (x / scale);
        y = (int) (y / scale);
        width = (int) (width / scale);

        String qrLevelStr = "";
        // Levels other than 0, 1 and 2 keep the initial value.
        switch (level) {
            case 0:
                qrLevelStr = "";
                break;
            case 1:
                qrLevelStr = "";
                break;

            case 2:
                qrLevelStr = "";
                break;
        }


        DrawBarcodeQRcodeItem item = new DrawBarcodeQRcodeItem();
        item.x = x;
        item.y = y;
        item.text = text;
        item.size = width;
        item.errLevel = qrLevelStr;
        item.rotate = rotate;

        listDrawBarcodeQRcode.add(item);
    }

    @Override
    public void drawBarCode(String text, int x, int y, int height, int lineWidth, int level, int rotate) {
        boolean isCenter = false;
        if (text.startsWith("")) {
            text = text.replace("", "");
            isCenter = true;
        }

        float scale = this.rate;
        x = (int) (x / scale);
        int minLength = 30;
        // After scaling, a barcode starting at x 280 or beyond is shifted left by max(30, 20 + 2 *
        // (length - 15)): 25 characters shift it by 40, so x 300 becomes 260, and 10 characters
        // shift it by 30.
        if (x >= 280) {

            minLength = 20 + 2 * (text.length() - 15);
            minLength = Math.max(minLength, 30);

            x -= minLength;

        }
        y = (int) (y / scale);

        DrawBarcode1DItem item = new DrawBarcode1DItem();
        item.type = "128";
        item.x = x;
        item.y = y;
        item.text = text;
        item.lineWidth = (int) (lineWidth / scale);
        item.height = (int) (height / scale);
        item.rotate = rotate;
        item.center = isCenter;

        listDrawBarcode1D.add(item);
    }

    @Override
    public void drawText(String text, int x, int y, int paperwidth, int fontSize, int font, int rotate) {
        boolean bold = false;
        boolean underline = false;

        boolean center = false;
        // Font codes 1 and 3 mean bold, 4 and 6 underline, and 5 and 7 both; 0 and any other value
        // mean neither.
        switch (font) {
            case 0:
                bold = false;
                underline = false;
                break;
            case 1:
                bold = true;
                underline = false;
                break;
            case 3:
                bold = true;
                underline = false;
                break;
            case 4:
                bold = false;
                underline = true;
                break;
            case 6:
                bold = false;
                underline = true;
                break;

            case 5:
            case 7:
                bold = true;
                underline = true;
                break;

        }

        if (text.startsWith("")) {
            text = text.replace("", "");
            center = true;
        }


        if (text.startsWith("")) {
            text = text.replace("", "");
            bold = true;
            if (rate == 1.8f) {
                bold = true;
                center = true;
            }
        }


        if (text.startsWith("")) {
            text = text.replace("", "");
            bold = true;
            fontSize = 222;
        }

        if (text.startsWith("")) {
            text = text.replace("", "");
            center = true;
            fontSize = 56;
        }


        // Only the position is scaled; fontSize passes through unchanged and is mapped in
        // realDrawText.
        float scale = this.rate;
        x = (int) (x / scale);
        y = (int) (y / scale);

        // Text is always queued with zoom 0 and reverse off.
        doDrawText(x, y, text, fontSize, 0, rotate, bold, false, underline, center);
    }

    @Override
    public void drawRectFill(int paperWidth, int x0, int y0, int x1, int y1) {
        float scale = this.rate;

        x0 = (int) (x0 / scale);
        y0 = (int) (y0 / scale);
        x1 = (int) (x1 / scale);
        y1 = (int) (y1 / scale);
        // The fill is drawn as one inverse line along y0 whose width is the scaled height, so y
        // 120 to 180 at rate 1.2 gives width 50 at y 100.
        int w = y1 - y0;
        // Appended directly rather than queued, so it lands in listData ahead of every queued
        // item's command and is lost if setPage runs afterwards.
        add(String.format(Locale.ENGLISH, "INVERSE-LINE %d %d %d %d %d\r\n"
                , x0, y0, x1, y0, w).getBytes());
    }

    @Override
    public void drawRect(int paperWidth, int fromX, int fromY, int toX, int toY, int lineWidth) {

        float scale = this.rate;

        fromX = (int) (fromX / scale);
        fromY = (int) (fromY / scale);
        toX = (int) (toX / scale);
        toY = (int) (toY / scale);
        // Unlike drawLine, the border width is scaled too: 6 at rate 1.2 becomes 5.
        lineWidth = (int) (lineWidth / scale);

        DrawBoxItem item = new DrawBoxItem();
        item.x0 = fromX;
        item.y0 = fromY;
        item.x1 = toX;
        item.y1 = toY;
        item.width = lineWidth;

        listDrawBox.add(item);
    }


}
