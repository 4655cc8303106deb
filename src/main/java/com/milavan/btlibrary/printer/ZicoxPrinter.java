/*
 * Collects drawing requests for one label page and renders them into CPCL text commands sent over
 * a Bluetooth socket. Each draw call only records an item in a per-kind list, except drawRectFill,
 * which appends its command at once. print() then renders the lists into the shared listData
 * buffer in a fixed order (bitmaps, text, lines, boxes, 1D barcodes, QR codes), wraps the result
 * in a page header and trailer, writes it, and reads a status reply to report to the listener.
 * setPage must come first for each page, because it sets the page size and clears both buffers and
 * all lists.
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

public class ZicoxPrinter extends AbsPrinter {
    /**
     * Page size in dots, written into the page header by GetPageData.
     */
    private int pageWidth;
    private int pageHeight;
    /**
     * Nonzero selects the rotating trailer instead of PRINT when the page is assembled.
     */
    private int _pagerotate;
    /**
     * Holds header, rendered content and trailer for one write; totalDataLen counts its valid
     * bytes.
     */
    private byte[] totalData;
    private int totalDataLen;

    /**
     * Recorded items wait in these lists until print() renders them; setPage clears them.
     */
    List<DrawTextItem> listDrawText = new ArrayList<>();
    List<DrawLineItem> listDrawLine = new ArrayList<>();
    List<DrawBarcode1DItem> listDrawBarcode1D = new ArrayList<>();
    List<DrawBoxItem> listDrawBox = new ArrayList<>();

    /**
     * Rendered commands collect here through add(); listDataLen marks the next free byte.
     */
    private byte[] listData;
    private int listDataLen;
    List<DrawBarcodeQRcodeItem> listDrawBarcodeQRcode = new ArrayList<>();
    List<DrawBitmapItem> listDrawBitmap = new ArrayList<>();

    /**
     * Both buffers get a fixed 128 KiB that is never resized, so one page's commands must fit
     * within it.
     */
    public ZicoxPrinter(BluetoothSocket socket) {
        super(socket);
        totalData = new byte[1024 * 128];
        totalDataLen = 0;
        listData = new byte[1024 * 128];
        listDataLen = 0;
    }

    /**
     * Only records the text; font lookup and command building happen later in realDrawText.
     */
    private void doDrawText(int text_x, int text_y, String text, int fontSize, int fontzoom, int rotate,
                            boolean bold, boolean reverse, boolean underline) {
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
        listDrawText.add(item);
    }

    /**
     * Splits the byte into high and low nibbles, masking after the shift so a negative byte still
     * gives 0–15; for example 0x37 gives "3" then "7", so "37".
     */
    private String ByteToString(byte ucInput) {
        return IntToHex((byte) ((ucInput >> 4) & 0x0f)) + IntToHex((byte) (ucInput & 0x0f));
    }

    /**
     * Digits 0–9 become '0' plus the value; 10–15 take the literals in their cases; any other
     * value returns the initial literal.
     */
    private String IntToHex(byte ucInput) {
        String ucOutput = "";
        switch (ucInput) {
            case 10:
                ucOutput = "";
                break;
            case 11:
                ucOutput = "";
                break;
            case 12:
                ucOutput = "";
                break;
            case 13:
                ucOutput = "";
                break;
            case 14:
                ucOutput = "";
                break;
            case 15:
                ucOutput = "";
                break;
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
                ucOutput = Character.toString((char) (ucInput + '0'));
                break;
        }
        return ucOutput;
    }

    /**
     * Appends without a bounds check, so a buffer larger than the remaining room in listData makes
     * System.arraycopy throw IndexOutOfBoundsException.
     */
    public void add(byte[] buf) {
        System.arraycopy(buf, 0, listData, listDataLen, buf.length);
        listDataLen += buf.length;
    }

    /**
     * Sends its fixed command straight to the socket and returns write's result; the mm argument
     * is not read.
     */
    private boolean zp_goto_mark_label(int mm) {
        byte[] cmd_bmatestprn = new byte[]{};
        return write(cmd_bmatestprn);
    }

    /**
     * Appends an INVERSE-LINE command to listData rather than writing it, so it is sent only with
     * the next page.
     */
    private void INVERSE(int x0, int y0, int x1, int y1, int width) {
        String cmd = String.format(Locale.ENGLISH, "INVERSE-LINE %d %d %d %d %d\r\n", x0, y0, x1, y1, width);
        add(cmd.getBytes());
    }

    /**
     * Sends the status request whose reply zp_printer_status_get parses, so the two must be called
     * in this order.
     */
    private void zp_printer_status_detect() {
        byte[] cmd_statustest = new byte[]{};
        write(cmd_statustest);
    }

    /**
     * Returns -1 when no reply arrives within timeout or the frame is not 1D 99 ?? FF, 2 when bit
     * 0x02 of the third byte is set, 1 when only bit 0x01 is set, otherwise 0; for example 1D 99
     * 03 FF gives 2, because bit 0x02 is tested first.
     */
    public int zp_printer_status_get(int timeout) {
        byte[] buf = read(timeout);
        if (CollectionUtils.isEmpty(buf)) {
            return -1;
        }

        int status = 0;
        try {
            // The do-while(false) block lets each failed check break out early with its status
            // already set.
            do {
                if (buf[0] != 0x1D) {
                    status = -1;
                    break;
                }

                if (buf[1] != (byte) 0x99) {
                    status = -1;
                    break;
                }

                if (buf[3] != (byte) 0xff) {
                    status = -1;
                    break;
                }

                if ((buf[2] & 0x02) != 0) {
                    status = 2;
                    break;
                }

                if ((buf[2] & 0x01) != 0) {
                    status = 1;
                    break;
                }
            } while (false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }

        return status;
    }

    @Override
    public void setPage(int width, int height, int rotate) {
        pageWidth = width;
        pageHeight = height;
        _pagerotate = rotate;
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
    public void drawText(String text, int x, int y, int angel, int font, int style, int rotate) {
        boolean reverse = false;
        boolean bold = false;
        boolean underline = false;
        switch (style) {
            case 0:
                break;
            case 1:
                bold = true;
                break;
            case 2:
                break;
            case 3:
                bold = true;
                break;
            case 4:
                underline = true;
                break;
            case 5:
                bold = true;
                underline = true;
                break;
            case 6:
                underline = true;
                break;
            case 7:
                bold = true;
                underline = true;
                break;
        }

        doDrawText(x, y, text, font, 0, rotate, bold, reverse, underline);
    }

    @Override
    public void drawLine(int angel, int x1, int y1, int x2, int y2, int width) {
        DrawLineItem item = new DrawLineItem();
        item.x0 = x1;
        item.y0 = y1;
        item.x1 = x2;
        item.y1 = y2;
        item.width = width;
        listDrawLine.add(item);
    }

    @Override
    public void drawRect(int angel, int x1, int y1, int x2, int y2, int width) {

        DrawBoxItem item = new DrawBoxItem();
        item.x0 = x1;
        item.y0 = y1;
        item.x1 = x2;
        item.y1 = y2;
        item.width = width;
        listDrawBox.add(item);
    }

    @Override
    public void drawRectFill(int angel, int x1, int y1, int x2, int y2) {
        INVERSE(x1, y1, x2, y1, y2 - y1);
    }

    @Override
    public void drawQRCode(String text, int x, int y, int width, int angel, int ecc, int rotate) {
        // Null or empty text, or a module size below 1, records nothing.
        if (TextUtils.isEmpty(text) || width < 1) {
            return;
        }

        String ecclevel = "";
        // An ecc outside 0–2 keeps the initial literal as the level string.
        switch (ecc) {
            case 0:
                ecclevel = "";
                break;
            case 1:
                ecclevel = "";
                break;
            case 2:
                ecclevel = "";
                break;
        }

        DrawBarcodeQRcodeItem item = new DrawBarcodeQRcodeItem();
        item.x = x;
        item.y = y;
        item.text = text;
        item.size = width;
        item.errLevel = ecclevel;
        item.rotate = rotate;
        listDrawBarcodeQRcode.add(item);
    }

    /*绘制bitmap*/
    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int threshold, int angel) {
        // Drops threshold and angel and falls through to the default threshold of 128.
        drawImage(bitmap, x, y);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        drawImage(bitmap, x, y, 128);
    }

    @Override
    public void drawImage(Bitmap bmp, int x, int y, int threshold) {
        DrawBitmapItem item = new DrawBitmapItem();
        item.bmp = bmp;
        item.x = x;
        item.y = y;
        item.rotate = false;
        item.threshold = threshold;
        item.needCrop = true;
        listDrawBitmap.add(item);
    }

    /*绘制一维码*/
    @Override
    public void drawBarCode(String text, int x, int y, int height, int width, int angel, int rotate) {

        // Always Code 128; width becomes the narrow bar width and rotate is applied when the
        // command is built.
        DrawBarcode1DItem item = new DrawBarcode1DItem();
        item.type = "128";
        item.x = x;
        item.y = y;
        item.text = text;
        item.lineWidth = width;
        item.height = height;
        item.rotate = rotate;
        listDrawBarcode1D.add(item);
    }

    /**
     * 绘制虚线.
     *
     * @param angel       角度, 暂时不需要关注.
     * @param startX      虚线起始点坐标X
     * @param startY      虚线起始点坐标Y
     * @param width       虚线宽度
     * @param lineWidth   暂未启用
     * @param patternn    暂未启用
     * @param patternSize 暂未启用
     * @param pitch       暂未启用
     */
    @Override
    public void drawDashLine(int angel, int startX, int startY,
                             int width, int lineWidth, int patternn, int patternSize, int pitch) {

        // Draws the dash as "-" characters in 24-dot text every 16 dots, lifted 10 dots above
        // startY; width 50 places dashes at offsets 0, 16, 32 and 48.
        int size = 16;
        for (int i = 0; i < width; i += size) {
            doDrawText(startX + i, startY - 10, "-", 24, 0, 0, false, false, false);
        }
    }

    @Override
    public void feedToNextLabel() {
        byte[] cmd_next = new byte[]{};
        write(cmd_next);
    }

    @Override
    public void print() {
        PrintLog.i("ZicoxPrinter", "print()");
        boolean rotate = (_pagerotate != 0);
        _Bitmap(pageWidth, pageHeight);
        _text(pageWidth, pageHeight);
        _line(pageWidth, pageHeight);
        _box(pageWidth, pageHeight);
        _Barcode1D(pageWidth, pageHeight);
        _BarcodeQRcode(pageWidth, pageHeight);
        // Only the first totalDataLen bytes are sent; GetPageData sets that length before write
        // reads it.
        write(GetPageData(rotate), 0, totalDataLen);
        zp_goto_mark_label(30);
        zp_printer_status_detect();
        // Waits up to 8000 ms for the status reply requested just above.
        int status = zp_printer_status_get(8000);
        // Without a listener the status is still read but not reported.
        if (mPrintListener == null) {
            return;
        }
        if (status == -1) {
            mPrintListener.onPrintFail(-1);
        }
        if (status == 1) {
            mPrintListener.onPrintFail(1);
        }
        if (status == 2) {
            mPrintListener.onPrintFail(2);
        }
        if (status == 0) {
            mPrintListener.onPrintSuccess();
        }
    }

    /**
     * Builds header, content and trailer back to back in totalData; lengths come from
     * String.length(), which equals the byte count because the header and trailer hold only ASCII
     * digits, letters and spaces.
     */
    private byte[] GetPageData(boolean isTurnRotat) {
        String head_scan = "" + pageHeight + " 1\r\n" + "PAGE-WIDTH " + pageWidth + "\r\n";
        String tail_tscan = isTurnRotat ? "ZPROTATE\r\n" : "PRINT\r\n";

        //计算总长度
        totalDataLen = head_scan.length() + listDataLen + tail_tscan.length();

        //添加页头CPCL
        System.arraycopy(head_scan.getBytes(), 0, totalData, 0, head_scan.length());

        //添加页面内容
        System.arraycopy(listData, 0, totalData, head_scan.length(), listDataLen);

        //添加页尾CPCL
        System.arraycopy(tail_tscan.getBytes(), 0, totalData, head_scan.length() + listDataLen, tail_tscan.length());

        // Clearing listDataLen empties the rendered content, but the item lists remain, so a
        // second print() without setPage renders them again.
        listDataLen = 0;
        return totalData;
    }

    /**
     * Emits underline, bold, magnification, the text itself and an optional inverse bar, and
     * resets magnification to 1 afterwards.
     */
    private void realDrawText(int pageW, int pageH, DrawTextItem item) {
        int text_x = item.text_x;
        int text_y = item.text_y;
        String text = item.text;
        int fontSize = item.fontSize;
        int rotate = item.rotate;
        boolean bold = item.bold;
        boolean reverse = item.reverse;
        if (item.underline)
            add("UNDERLINE ON\r\n".getBytes());
        else
            add("UNDERLINE OFF\r\n".getBytes());

        String font = "";
        String size = "";
        // Sizes map to a font and a magnification, for example 40 gives font 20 at magnification
        // 2; any size not listed falls back to font 55 at magnification 1.
        switch (fontSize) {
            case 16:
                font = "55";
                size = "0";
                break;
            case 20:
                font = "20";
                size = "0";
                break;
            case 24:
                font = "24";
                size = "0";
                break;
            case 28:
                font = "28";
                size = "0";
                break;
            case 32:
                font = "55";
                size = "2";
                break;
            case 40:
                font = "20";
                size = "2";
                break;
            case 48:
                font = "24";
                size = "2";
                break;
            case 56:
                font = "28";
                size = "2";
                break;
            case 64:
                font = "55";
                size = "4";
                break;
            case 72:
                font = "24";
                size = "3";
                break;
            case 84:
                font = "28";
                size = "3";
                break;
            case 96:
                font = "24";
                size = "4";
                break;
            default:
                font = "55";
                size = "1";
                break;
        }

        if (bold)
            add("SETBOLD 1\r\n".getBytes());
        else
            add("SETBOLD 0\r\n".getBytes());

        String orientation = "";
        switch (rotate) {
            case 0:
                orientation = "";
                break;
            case 90:
                orientation = "";
                break;
            case 180:
                orientation = "";
                break;
            case 270:
                orientation = "";
                break;
        }

        // The same factor is used for width and height, and it is parsed back to an int from the
        // table's string.
        add(String.format(Locale.ENGLISH, "SETMAG %d %d \r\n", Integer.parseInt(size), Integer.parseInt(size)).getBytes());

        String CPCLText = String.format(Locale.ENGLISH, "", orientation, font, "0", Integer.valueOf(text_x), Integer.valueOf(text_y), text);
        byte[] gbkData = null;
        try {
            // If the named encoding is unsupported, gbkData stays null and the text is silently
            // skipped.
            gbkData = CPCLText.getBytes("");
        } catch (UnsupportedEncodingException e) {
        }
        if (gbkData != null)
            add(gbkData);

        if (reverse) {
            byte[] gbkData2 = null;
            try {
                gbkData2 = text.getBytes("");
            } catch (UnsupportedEncodingException e) {
            }
            if (gbkData2 == null)
                return;
            int nSize = Integer.parseInt("0");
            int zoom = Integer.parseInt("0");
            int len = gbkData2.length;
            int w = zoom / 2;
            INVERSE(text_x, text_y, text_x + w * len, text_y, zoom);
        }

        // Restores magnification so later commands on the page are not enlarged.
        add("SETMAG 1 1\r\n".getBytes());
    }

    private void realDrawLine(int pageW, int pageH, DrawLineItem item) {
        int x1 = item.x0;
        int y1 = item.y0;
        int x2 = item.x1;
        int y2 = item.y1;
        int width = item.width;
        // Emits a CPCL LINE command from the recorded end points and stroke width.
        String CPCLText = String.format(Locale.ENGLISH, "LINE %d %d %d %d %d\r\n", x1, y1, x2, y2, width);
        add(CPCLText.getBytes());
    }

    private void realDraBarcode1D(int pageW, int pageH, DrawBarcode1DItem item) {
        String type = item.type;
        String text = item.text;
        int lineWidth = item.lineWidth;
        int height = item.height;
        int rotate = item.rotate;
        int x = item.x;
        int y = item.y;

        // The barcode width comes from ParseXml and is used only to move the origin for rotated
        // codes.
        int codeWidth = ParseXml.getBarcodeWidth(text, lineWidth);
        String orientation;
        // For 180 degrees the origin moves left by the code width and up by the height; for
        // example x 300, y 200, width 120, height 50 gives 180, 150. For 270 x moves by the height
        // and y down by the width. 90 uses VBARCODE unchanged, and any other value is horizontal.
        switch (rotate) {
            case 90:
                orientation = "VBARCODE";
                break;
            case 180:
                orientation = "";
                x = x - codeWidth;
                y = y - height;
                break;
            case 270:
                orientation = "";
                x = x - height;
                y = y + codeWidth;
                break;
            default:
                orientation = "BARCODE";
                break;
        }
        String CPCLText = String.format(Locale.ENGLISH, "", orientation, type, lineWidth, height, x, y, text);
        add(CPCLText.getBytes());
    }

    private void realBarcodeQRcode(int pageW, int pageH, DrawBarcodeQRcodeItem item) {
        int x = item.x;
        int y = item.y;
        String text = item.text;
        int size = item.size;
        String errLevel = item.errLevel;
        int rotate = item.rotate;
        byte[] gbkData = null;

        // Used only to shift the origin: at 180 both coordinates move back by the code width, at
        // 270 x moves back and y forward; 90 and 270 use VBARCODE.
        int codeWidth = ParseXml.getQrcodeWidth(text, size);
        String orientation = "BARCODE";

        switch (rotate) {
            case 90:
                orientation = "VBARCODE";
                break;
            case 180:
                x = x - codeWidth;
                y = y - codeWidth;
                break;
            case 270:
                x = x - codeWidth;
                y = y + codeWidth;
                orientation = "VBARCODE";
                break;
        }

        // The command spans lines: position and size, then level and text, then ENDQR.
        String CPCLText = orientation + "" + x + " " + y + "" + size + "\n" + errLevel + "" + text + "\nENDQR\r\n";
        try {
            gbkData = CPCLText.getBytes("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (gbkData != null)
            add(gbkData);
    }

    private void _text(int pageWidth, int pageHeight) {
        int iCount = 0;
        iCount = listDrawText.size();
        for (int i = 0; i < iCount; i++) {
            realDrawText(pageWidth, pageHeight, listDrawText.get(i));
        }

    }

    private void _line(int pageWidth, int pageHeight) {
        int iCount = 0;
        iCount = listDrawLine.size();
        for (int i = 0; i < iCount; i++) {
            realDrawLine(pageWidth, pageHeight, listDrawLine.get(i));
        }
    }

    /**
     * Boxes skip a separate real* helper and are formatted straight into a BOX command.
     */
    private void _box(int pageWidth, int pageHeight) {
        for (DrawBoxItem item : listDrawBox) {
            add(String.format(Locale.ENGLISH, "BOX %d %d %d %d %d\r\n", item.x0, item.y0, item.x1, item.y1, item.width).getBytes());
        }
    }

    private void _Barcode1D(int pageWidth, int pageHeight) {
        int iCount = 0;
        iCount = listDrawBarcode1D.size();
        for (int i = 0; i < iCount; i++) {
            realDraBarcode1D(pageWidth, pageHeight, listDrawBarcode1D.get(i));
        }
    }

    private void _BarcodeQRcode(int pageWidth, int pageHeight) {
        int iCount = 0;
        iCount = listDrawBarcodeQRcode.size();
        for (int i = 0; i < iCount; i++) {
            realBarcodeQRcode(pageWidth, pageHeight, listDrawBarcodeQRcode.get(i));
        }
    }

    private void _Bitmap(int pageWidth, int pageHeight) {
        int iCount = listDrawBitmap.size();
        for (int i = 0; i < iCount; i++) {
            realDrawBitmap(pageWidth, pageHeight, listDrawBitmap.get(i));
        }
    }

    /**
     * Converts the bitmap to one bit per dot, packed most significant bit first with (width + 7) /
     * 8 bytes per row, and sends it as hex text.
     */
    private void realDrawBitmap(int pageW, int pageH, DrawBitmapItem item) {
        Bitmap bmp = item.bmp;
        int x1 = item.x;
        int y1 = item.y;
        boolean rotate = item.rotate;
        int threshold = item.threshold;
        int nOrgWidth = bmp.getWidth(); //原始图像宽度
        int nOrgHeight = bmp.getHeight();   //原始图像高度
        int caedHeight = nOrgHeight;
        int nRealWidthBytes = (nOrgWidth + 7) / 8;  //位图数据宽度(以字节为单位)
        int nOrgPixelSize = nOrgWidth * nOrgHeight;
        // The pixel array covers the full bitmap even when cropped, because copyPixelsToBuffer
        // copies every pixel.
        int[] pPixels = new int[nOrgPixelSize];
        if (item.needCrop) {
            caedHeight = ImageUtils.getCropHeight(bmp);
        }
        int nDstBufSize = nRealWidthBytes * caedHeight;
        byte[] pDstBuf = new byte[nDstBufSize];   //根据位图的参数,计算出新位图数据大小

        IntBuffer ib = IntBuffer.wrap(pPixels);
        bmp.copyPixelsToBuffer(ib);

        for (int yPos = 0; yPos < caedHeight; yPos++)
            for (int xPos = 0; xPos < nOrgWidth; xPos++) {
                int pixel = pPixels[yPos * nOrgWidth + xPos];
                int pixel_r = (pixel >> 16) & 0xFF;
                int pixel_g = (pixel >> 8) & 0xFF;
                int pixel_b = pixel & 0xFF;

                // Weighted gray with rounding; pure red (255, 0, 0) gives (7650 + 50) / 100 = 77,
                // which is below the default threshold of 128 and so prints black.
                int gray_value = (pixel_r * 30 + pixel_g * 59 + pixel_b * 11 + 50) / 100;

                if (gray_value < threshold) {
                    // With width 10 a row takes 2 bytes; pixel 9 lands in byte 1 under mask 0x80
                    // >> 1 = 0x40.
                    int dstMaskIndex = nRealWidthBytes * yPos + xPos / 8;//字节索引
                    pDstBuf[dstMaskIndex] |= 0x80 >> (xPos % 8);  //设置该位为1
                }
            }
        // item.rotate picks between two literals; drawImage always records false.
        String tscText = rotate ? "" : "";

        String CPCLText = "";
        // The graphic header carries bytes per row, the cropped height and the position.
        String EXP_GRPH = String.format(Locale.ENGLISH, "", tscText, nRealWidthBytes, caedHeight, x1, y1);
        for (int i = 0; i < nDstBufSize; i++) {
            // Each data byte becomes two characters from ByteToString, so the payload is twice
            // nDstBufSize characters.
            CPCLText += ByteToString(pDstBuf[i]);
        }
        CPCLText = EXP_GRPH + CPCLText + "\r\n";
        add(CPCLText.getBytes());
    }

    /**
     * Plain holders that keep draw arguments until print() renders them.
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
    }

    class DrawBoxItem {
        int x0;
        int y0;
        int x1;
        int y1;
        int width;
    }

    class DrawLineItem {
        int x0;
        int y0;
        int x1;
        int y1;
        int width;
    }

    class DrawBarcode1DItem {
        String type;
        String text;
        int lineWidth;
        int height;
        int rotate;
        int x;
        int y;
    }

    class DrawBarcodeQRcodeItem {
        int x;
        int y;
        String text;
        int size;
        String errLevel;
        int rotate;
    }

    class DrawBitmapItem {
        Bitmap bmp;
        int x;
        int y;
        boolean rotate;
        int threshold;
        /**
         * Defaults to no cropping; drawImage sets it to true on each item it records.
         */
        boolean needCrop = false;
    }
}
