/*
 * Turns drawing calls into text commands for a printer on a Bluetooth socket, and sends them
 * through the inherited write and read methods. Each draw method divides the coordinates and sizes
 * it gets by rate, which setPrintConfig derives from the template type, so configuration and
 * setPage must come before any drawing. Text and barcode strings can carry prefixes or
 * placeholders that choose preset sizes and centring. Status comes back as single bytes decoded by
 * judgePrinterStatus. print() reads that reply itself, while print(jobId) leaves it to one static
 * Receiver thread, which matches replies to queued jobs in the order they were queued.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.interfaces.IUpdateProgress;
import com.milavan.btlibrary.util.BmpUtil;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.PlaceholderUtil;
import com.milavan.btlibrary.util.PrintLog;
import com.milavan.btlibrary.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class XPrinter extends AbsPrinter {

    private static final String TAG = "PrinterManager";
    /**
     * Status codes produced by judgePrinterStatus and passed to PrintListener callbacks.
     */
    public static final int STATUS_READY = 1;
    public static final int STATUS_PRINTING = 2;
    public static final int STATUS_PAPER_ERROR = 3;
    public static final int STATUS_TPH_OPEN = 4;
    public static final int STATUS_OTHER_ERROR = 5;
    /**
     * Alignment bit flags. drawText tests them in the scy argument together with XPRINTER_BOLD,
     * and the barcode overload tests them in align; they are separate bits, so they can be OR-ed
     * together.
     */
    public static final int XPRINTER_ALIGN_CENTER = 4;
    public static final int XPRINTER_ALIGN_LEFT = 2;
    public static final int XPRINTER_ALING_RIGHT = 8;
    public static final int XPRINTER_BOLD = 1;
    /**
     * Every incoming coordinate and size is divided by this. setPrintConfig sets it to 72 /
     * print_rate: template 0 gives 1.8, template 1 gives 1.2 and template 2 gives 1.0.
     */
    private float rate = 1.2f;   // 放大的倍率

    /**
     * 打印密度
     */
    private float print_rate = 60f;
    /**
     * Stored in unscaled caller units by setPage; centring and line clamping divide it by rate
     * when they use it.
     */
    int pageWidth = 576;  // 默认页面宽度
    int pageHeight = 240;

    /**
     * Font scales for the SF-, SF1- and SF2- text prefixes; setPrintConfig overwrites all of them
     * from the config.
     */
    private int ts_sf = 26;
    private int ts_sf_letter = 20;
    private int ts_sf1_center_40 = 12;
    private int ts_sf1_left_40 = 20;
    private int ts_sf2_center_40 = 38;
    private int ts_sf2_left_40 = 50;

    /**
     * Static, so every instance shares one socket slot and one receiver thread.
     */
    private static BluetoothSocket socket;
    private static Receiver receiverThread;

    public XPrinter(BluetoothSocket socket) {
        super(socket);
        // A new receiver is only started when the socket changes, so later instances on the same
        // socket reuse the thread bound to the first instance.
        if (XPrinter.socket != socket) {
            XPrinter.socket = socket;
            /**
             * 中断之前的接收线程
             */
            if (XPrinter.receiverThread != null)
                XPrinter.receiverThread.interrupt();
            XPrinter.receiverThread = new Receiver(this);
            XPrinter.receiverThread.start();
        }
    }


    /**
     * True only once a config is set whose templateType is 0, the same case that sets print_rate
     * to 40.
     */
    private boolean isWid40() {
        return mPrintConfig != null
                && mPrintConfig.templateType == 0;
    }

    /**
     * Bits are tested in a fixed order and the first set bit wins. For example, 0x06 has bits 1
     * and 2 set and returns STATUS_PAPER_ERROR from the bit 1 test. A byte with only bits 3, 4, 6
     * or 7 set, such as 0x80, falls through to STATUS_OTHER_ERROR.
     */
    private int judgePrinterStatus(byte b) {
        if (b == 0) {
            return STATUS_READY;
        } else {
            /*
             * bit 0:主机盖打开 0:关闭 1:打开
             */
            if ((b & 1) == 1) {
                return STATUS_TPH_OPEN;
            }
            /*
             * bit1: 碳带用完 0:正常 1:用完
             */
            else if ((b & 2) == 2) {
                return STATUS_PAPER_ERROR;
            }
            /*
             * bit 2: 标签用完 0:正常 1:用完
             */
            else if ((b & 4) == 4) {
                return STATUS_PAPER_ERROR;
            }
            /*
             * bit 5: 处于打印暂停 0:正常状态 1 处于等待状态
             */
            else if ((b & 32) == 32) {
                return STATUS_PRINTING;
            } else {
                return STATUS_OTHER_ERROR;
            }
        }
    }

    /**
     * Stores a monochrome bitmap under a .BMF name for later use by drawFlashImage. The header
     * carries the byte count, and the raw bytes follow in a separate write.
     */
    public void downloadImage(Bitmap bitmap, String defaultname) {
        if (!defaultname.endsWith(".BMF"))
            defaultname += ".BMF";
        byte[] bmp = BmpUtil.changeToMonochromeBitmap(bitmap, false);
        write("DOWNLOAD F,\"" + defaultname + "\"," + bmp.length + ",");
        write(bmp);
    }

    @Override
    public void drawBarCode(String data, int x, int y, int width, int unit_width,
                            int type, int height) {
        // The leading prefix is removed, and the code is sent through the centered
        // overload. x is given in unscaled page units because that overload divides by rate
        // itself.
        if (data.startsWith("BC-")) {
            data = data.substring(3);
            drawBarCode(data, pageWidth / 2 - 30, y, width, unit_width, type, height, XPRINTER_ALIGN_CENTER);
            return;
        }

        // Integer compound division truncates: at rate 1.2, x = 300 becomes 250.
        x /= rate;
        y /= rate;
        width /= rate;
        unit_width /= rate;
        int cu = unit_width;
        int cu2 = 0;
        // Clamps the scaled narrow width to 1..6 and pairs each value with a fixed wide width. For
        // example, unit_width 4 at rate 1.2 scales to 3, giving 3 and 8, while 0 gives 1 and 4.
        if (unit_width == 0) {
            cu = 1;
        } else if (unit_width < 2) {
            cu = 2; // 窄单元
        } else if (unit_width > 6) {
            cu = 6;
        }
        if (cu == 2) {
            cu = 2;
            cu2 = 5;
        } else if (cu == 3) {
            cu = 3;
            cu2 = 8;
        } else if (cu == 4) {
            cu = 4;
            cu2 = 10;
        } else if (cu == 5) {
            cu = 5;
            cu2 = 13;
        } else if (cu == 6) {
            cu = 6;
            cu2 = 15;
        } else {//cu == 1 or default
            cu = 1;
            cu2 = 4;
        }
        String t = "";
        // An unknown type leaves t empty, and the command is still sent.
        switch (type) {
            case 0:
                t = "128";
                break;
            case 1:
                t = "39";
                break;
            case 2:
                t = "93";
                break;
            case 3:
                t = "CODA";
                break;
            case 4:
                t = "EAN128";
                break;
            case 5:
                t = "EAN13";
                break;
            case 6:
                t = "UPCA";
                break;
            case 7:
                t = "UPCE";
                break;
            case 8:
                t = "ITF14";
                break;
        }

        String sendString = "BARCODE " + x + "," + y + ",\"" + t + "\"," + width + ",0," + height
                + "," + cu + "," + cu2 + ",\"" + data + "\"\r\n";
        write(sendString);
    }


    @Override
    public void drawDashLine(int unused, int x1, int x2, int y1, int y2, int reversed, int lineType, int width) {
    }


    /**
     * Sends text in the built-in font "0" at the caller's x, using scx for both multipliers; scy
     * and fontWeight are not used.
     */
    public void drawDigitText(String data, int x, int y, int fontWeight, int scx, int scy, int orientation) {
        String s2;
        x /= rate;
        y /= rate;
        // The field after the two scale values is 1 here; drawText fills this same field with 1, 2
        // or 3 from the alignment flags.
        s2 = "TEXT " + x + "," + y + ",\"0\"," + orientation + "," + scx + "," + scx + ",1,\""
                + data + "\"\r\n";

        try {
            // GBK encoding lets Chinese text through. If the charset were missing, nothing would
            // be sent.
            write(s2.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void drawDigitTextCenter(String data, int x, int y, int fontWeight, int scx, int scy, int orientation) {
        String s2;
        // The caller's x is ignored and replaced by a centre-based value: with pageWidth 576 and
        // rate 1.2, 288 / 1.2 - 30 gives 210.
        x = (int) ((pageWidth / 2) / rate) - 30;
        y /= rate;

        // Strings with letters, and strings over 8 characters at print_rate 40 or less, switch to
        // the ts_sf_letter scale.
        if (StringUtils.isContainLetter(data) || (print_rate <= 40 && data.length() > 8)) {
            scx = ts_sf_letter;
        }

        s2 = "TEXT " + x + "," + y + ",\"0\"," + orientation + "," + scx + "," + scx + ",2,\""
                + data + "\"\r\n";

        try {
            write(s2.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates are sent as given, without the division by rate that the draw methods apply.
     */
    public void drawFlashImage(String defaultname, int x, int y) {
        if (!defaultname.endsWith(".BMF"))
            defaultname += ".BMF";
        String sendString = "PUTBMP " + x + "," + y + ",\"" + defaultname + "\"\r\n";
        write(sendString);
    }

    @Override
    public void drawImage(Bitmap bm, int x, int y) {
        x /= rate;
        y /= rate;

        // The bitmap is shrunk by the same rate as the coordinates so that it keeps its size
        // relative to the rest of the label.
        bm = ImageUtils.resizeImage(bm,(int)(bm.getWidth()/rate),(int)(bm.getHeight()/rate));

        // Row width in bytes, rounded up: 100 pixels gives 13 bytes.
        int w = 0;
        if (bm.getWidth() % 8 == 0) {
            w = bm.getWidth() / 8;
        } else {
            w = bm.getWidth() / 8 + 1;
        }

        String sendString = "BITMAP " + x + "," + y + "," + w + "," + bm.getHeight() + ",0,";
        write(sendString);

        byte[] data = ImageUtils.getCompressedBinaryzationBytes(bm, false);
        // Sets the padding bits past the right edge in the last byte of each row. For a width of
        // 100, mod is 4, and 0xFF >> 4 = 0x0F sets the 4 unused low bits. The loop assumes data
        // holds whole rows of w bytes.
        int mod = bm.getWidth() % 8;
        if (mod != 0) {
            int index = 0;
            while (index < data.length) {
                data[index + w - 1] = (byte) (data[index + w - 1] | (0xFF >> mod));
                index += w;
            }
        }
        write(data);
        write("\r\n");
    }

    @Override
    public void drawImage(Bitmap bm, int x, int y, int threshold) {
        x /= rate;
        y /= rate;

        bm = ImageUtils.resizeImage(bm,(int)(bm.getWidth()/rate),(int)(bm.getHeight()/rate));

        int w = 0;
        if (bm.getWidth() % 8 == 0) {
            w = bm.getWidth() / 8;
        } else {
            w = bm.getWidth() / 8 + 1;
        }

        int bmHeight = bm.getHeight();
        int cropHeight = ImageUtils.getCropHeight(bm);
        String sendString = "BITMAP " + x + "," + y + "," + w + "," + cropHeight + ",0,";
        write(sendString);

        byte[] data = ImageUtils.getCompressedBinaryzationBytesQuick(bm, threshold, false);
        int mod = bm.getWidth() % 8;
        if (mod != 0) {
            int index = 0;
            while (index < data.length) {
                data[index + w - 1] = (byte) (data[index + w - 1] | (0xFF >> mod));
                index += w;
            }
        }
        write(data);
        write("\r\n");
    }

    @Override
    public void drawLine(int lineType, int x1, int y1, int x2, int y2, int lineWidth) {
        x1 /= rate;
        x2 /= rate;
        // Scaled points are clamped to the scaled page: at 576 wide and rate 1.2, x stays within
        // 0..479.
        x1 = setNumRange(0, (int)(pageWidth/rate)-1, x1);
        x2 = setNumRange(0, (int)(pageWidth/rate)-1, x2);

        y1 /= rate;
        y2 /= rate;
        y1 = setNumRange(0, (int)(pageHeight/rate)-1, y1);
        y2 = setNumRange(0, (int)(pageHeight/rate)-1, y2);

        String sendString = "DIAGONAL " + x1 + "," + y1 + "," + x2 + "," + y2 + ","
                + lineWidth + "\r\n";
        write(sendString);
    }

    /**
     * Error correction level L, M, Q or H is chosen from qr_mask, and anything else falls back to
     * L; w is the scaled module size, and level is sent unchanged.
     */
    @Override
    public void drawQRCode(String data, int x, int y, int w, int align, int qr_mask,
                           int level) {
        //w为单元大小
        x /= rate;
        y /= rate;
        w /= rate;

        String L = "";
        switch (qr_mask) {
            case 0:// L[0-1](7%)
                L = "L";
                break;
            case 1:// M[0-1](15%)
                L = "M";
                break;
            case 2:// Q[0-1](25%)
                L = "Q";
                break;
            case 3:// H[0-1](30%)
                L = "H";
                break;
            default:
                L = "L";
                break;
        }

        String s2 = "QRCODE " + x + "," + y + "," + L + "," + w + ",A," + level + ",M2,\"" + data
                + "\"\r\n";
        try {
            write(s2.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawRect(int lineType, int x1, int y1, int x2, int y2, int lineWidth) {
        // Unlike drawLine, the corners and width are sent without dividing by rate.
        write("BOX " + x1 + "," + y1 + "," + x2 + "," + y2 + ","
                + lineWidth + "\r\n");
    }

    @Override
    public void drawRectFill(int lineType, int x1, int y1, int x2, int y2) {

        // Zero or negative spans send nothing. The corners become a width and height, so x1 = 10
        // and x2 = 50 gives a width of 40.
        if (x1 >= x2)
            return;
        if (y1 >= y2)
            return;
        write("BAR " + x1 + "," + y1 + "," + (x2 - x1) + "," + (y2 - y1)
                + "\r\n");
    }

    @Override
    public void drawText(String data, int x, int y, int fontWeight, int scx, int scy, int orientation) {
        // Prefixes are tested before placeholders. Only the leading prefix is removed.
        if (data.startsWith("SF-")) {
            data = data.substring(3);
            drawDigitTextCenter(data, x, y, fontWeight, ts_sf, scy, orientation);
            return;
        } else if (data.startsWith("SF1-")) {
            data = data.substring(4);
            if (this.isWid40()) {
                drawDigitTextCenter(data, x, y, fontWeight, ts_sf1_center_40, scy, orientation);
            } else {
                drawDigitText(data, x, y, fontWeight, ts_sf1_left_40, scy, orientation);
            }
            return;
        } else if (data.startsWith("SF2-")) {
            data = data.substring(4);
            int scy_tmp = scy;
            if (this.isWid40()) {
                if (data.length() > 4) {
                    // Strings longer than 4 characters use a scale 5 smaller so that they fit.
                    scy_tmp = ts_sf2_center_40 - 5;
                } else {
                    scy_tmp = ts_sf2_center_40;
                }
                drawDigitTextCenter(data, x, y, fontWeight, scy_tmp, scy, orientation);
            } else {
                if (data.length() > 4) {
                    scy_tmp = ts_sf2_left_40 - 5;
                } else {
                    scy_tmp = ts_sf2_left_40;
                }
                drawDigitText(data, x, y, fontWeight, scy_tmp, scy, orientation);
            }
            return;
        } else if(PlaceholderUtil.isContainSLPlaceholder(data)) {
            String placeHolder = PlaceholderUtil.getSLPlaceholder(data);
            String text = data.replace(placeHolder, "");
            // The placeholder's scale must be numeric, or Integer.parseInt throws
            // NumberFormatException.
            drawDigitText(text, x, y, fontWeight, Integer.parseInt(PlaceholderUtil.getScaleFromSLPlaceHolder(placeHolder)) * 8, scy, orientation);
            return;
        } else if(PlaceholderUtil.isContainSCPlaceholder(data)) {
            String placeHolder = PlaceholderUtil.getSCPlaceholder(data);
            String text = data.replace(placeHolder, "");
            drawDigitTextCenter(text, x, y, fontWeight, Integer.parseInt(PlaceholderUtil.getScaleFromSCPlaceHolder(placeHolder)) * 8, scy, orientation);
            return;
        }

        if (data.startsWith("BC-")) {
            data = data.substring(3);
            // BC- text is forced to centre alignment at a fixed x near mid-page, which is then
            // scaled below like any other x.
            scy |= XPRINTER_ALIGN_CENTER;
            x = pageWidth / 2 - 20;
        }

        x /= rate;
        y /= rate;
        scx /= rate;

        String fontname = "TSS16.BF2";
        int tiltrate = 1;
        int holerate = 1;
        // Scaled scx picks a font and multiplier. For example, scx 40 at rate 1.2 becomes 33,
        // which selects TSS24.BF2 at 2x.
        if (scx <= 16) {
            fontname = "TSS16.BF2";
        } else if (scx <= 24) {
            fontname = "TSS24.BF2";
            tiltrate = 1;
            holerate = 1;
        } else if (scx <= 32) {
            fontname = "TSS16.BF2";
            tiltrate = 2;
            holerate = 2;
        } else if (scx <= 48) {
            fontname = "TSS24.BF2";
            tiltrate = 2;
            holerate = 2;
        } else if (scx <= 64) {
            fontname = "TSS16.BF2";
            tiltrate = 4;
            holerate = 4;
        } else {
            fontname = "TSS24.BF2";
            tiltrate = 3;
            holerate = 3;
        }
        int direction = 2;
        // Left wins if several alignment bits are set, and no alignment bit at all gives 1 as
        // well.
        if ((scy & XPRINTER_ALIGN_LEFT) > 0) {
            direction = 1;
        } else if ((scy & XPRINTER_ALIGN_CENTER) > 0) {
            direction = 2;

        } else if ((scy & XPRINTER_ALING_RIGHT) > 0) {
            direction = 3;
        } else {
            direction = 1;
        }
        String s2 = "TEXT " + x + "," + y + ",\"" + fontname + "\"," + orientation + ","
                + tiltrate + "," + holerate + "," + direction + ",\"" + data + "\"\r\n";
        // Bold is imitated by drawing the text twice more, one dot to the right and one dot down.
        if ((scy & XPRINTER_BOLD) > 0) {
            // 粗体
            s2 += "TEXT " + (x + 1) + "," + (y) + ",\"" + fontname + "\"," + orientation + ","
                    + tiltrate + "," + holerate + "," + direction + ",\"" + data + "\"\r\n";
            s2 += "TEXT " + (x) + "," + (y + 1) + ",\"" + fontname + "\"," + orientation + ","
                    + tiltrate + "," + holerate + "," + direction + ",\"" + data + "\"\r\n";
        }
        try {
            write(s2.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void feedToNextLabel() {
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks and sends it in one write. It returns
     * true once that write returns, and false if opening or reading throws; the stream is closed
     * in every case.
     */
    public boolean frameworkUpdate(File file) {
        InputStream inputStream = null;
        try {
            int length = -1;
            byte[] bytes = new byte[4096];
            inputStream = new FileInputStream(file);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            while ((length = inputStream.read(bytes)) != -1) {
                arrayOutputStream.write(bytes, 0, length);
            }
            write(arrayOutputStream.toByteArray());
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    @Override
    public String getFirmwareVersion() {
        // The reply bytes are decoded with the platform default charset and the CRLF is stripped;
        // an empty read yields an empty string.
        write("OUT _VERSION$\r\n");
        String version = "";
        byte[] data = read(2);
        if (!CollectionUtils.isEmpty(data)) {
            version = new String(data);
        }
        try {
            version = version.replace("\r\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public PrintListener getPrintListener() {
        return mPrintListener;
    }

    @Override
    public int getPrintStatus() {
        return queryPrintStatus();
    }

    @Override
    public void print() {
        PrintLog.i("XPrinter", "print()");
        // Status reporting is opened around the print so that the read below gets a status byte;
        // only its first byte is judged. An empty read is reported as STATUS_OTHER_ERROR.
        write("STATUS_REPORT OPEN\r\n");
        write("PRINT 1,1\r\n");

        byte[] data = read(10);
        if (!CollectionUtils.isEmpty(data)) {
            int pstatus = judgePrinterStatus(data[0]);
            if (pstatus == STATUS_READY) {
                mPrintListener.onPrintSuccess();
            } else {
                mPrintListener.onPrintFail(pstatus);
            }
        } else {
            mPrintListener.onPrintFail(STATUS_OTHER_ERROR);
        }
        write("STATUS_REPORT CLOSE\r\n");


    }

    public int queryPrintStatus() {
        // 查询打印机状态
        write(new byte[]{0x1B, 0x21, 0x3F});

        byte[] data = read(10);
        if (!CollectionUtils.isEmpty(data)) {
            return judgePrinterStatus(data[0]);
        } else {
            return STATUS_OTHER_ERROR;
        }
    }

    /**
     * Clamps num to min..max, or returns it unchanged when the range is inverted: setNumRange(0,
     * 479, 600) gives 479.
     */
    int setNumRange(int min, int max, int num) {
        if (min > max)
            return num;// 不处理
        return num >= min ? num > max ? max : num : min;// 在范围内
    }

    @Override
    public void setPage(int width, int heigth, int direction) {
        // Unscaled sizes are kept for centring and clamping, while the printer gets scaled dots:
        // 576 x 240 at rate 1.2 becomes 480 x 200.
        this.pageWidth = width;
        this.pageHeight = heigth;
        write("SIZE " + (int) (width / rate) + " dot," + (int) (heigth / rate)
                + " dot\r\n");
        write("DIRECTION " + direction + "\r\n");
        write("CLS\r\n");
    }

    @Override
    public void setPrintConfig(PrinterConfig printConfig) {
        // A null config still reaches the parent, but the rate and the font scales here keep their
        // previous values.
        super.setPrintConfig(printConfig);

        if (printConfig == null) return;

        // A templateType other than 0, 1 or 2 keeps the previous print_rate, and rate is
        // recomputed from it.
        switch (printConfig.templateType) {
            case 0:
                print_rate = 40f;
                break;
            case 1:
                print_rate = 60f;
                break;
            case 2:
                print_rate = 72f;
                break;
        }

        // 设置打印放大倍率
        rate = 72f / print_rate;

        ts_sf = printConfig.ts_sf;
        ts_sf_letter = printConfig.ts_sf_letter;
        ts_sf1_center_40 = printConfig.ts_sf1_center_40;
        ts_sf1_left_40 = printConfig.ts_sf1_left_40;
        ts_sf2_center_40 = printConfig.ts_sf2_center_40;
        ts_sf2_left_40 = printConfig.ts_sf2_left_40;
    }

    @Override
    public void setPrintListener(PrintListener printListener) {
        // A null listener is ignored, so the previous one stays in place.
        if (printListener == null) return;
        mPrintListener = printListener;
    }

    @Override
    public void updateFirmware(File file, IUpdateProgress iUpdateProgress) {
        // Delegates to frameworkUpdate; the progress callback and the boolean result are not used.
        this.frameworkUpdate(file);
    }

    @Override
    public void print(int jobId) {
        PrintLog.i("XPrinter", "print(" + jobId + ")");
        write("STATUS_REPORT OPEN\r\n");
        write("PRINT 1,1\r\n");
        receiverThread.addEvent(jobId, mPrintListener);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int w, int h) {
        this.drawImage(ImageUtils.resizeImage(bitmap, w, h), x, y);
    }

    public void drawBarCode(String data, int x, int y, int width, int unit_width,
                            int type, int height, int align) {
        x /= rate;
        y /= rate;
        width /= rate;
        unit_width /= rate;
        int cu = unit_width;
        int cu2 = 0;
        if (unit_width == 0) {
            cu = 1;
        } else if (unit_width < 2) {
            cu = 2;
        } else if (unit_width > 6) {
            cu = 6;
        }
        if (cu == 2) {
            cu2 = 5;
        } else if (cu == 3) {
            cu2 = 8;
        } else if (cu == 4) {
            cu2 = 10;
        } else if (cu == 5) {
            cu2 = 13;
        } else if (cu == 6) {
            cu2 = 15;
        } else {
            cu = 1;
            cu2 = 4;
        }
        String t = "";
        switch (type) {
            case 0:
                t = "128";
                break;
            case 1:
                t = "39";
                break;
            case 2:
                t = "93";
                break;
            case 3:
                t = "CODA";
                break;
            case 4:
                t = "EAN128";
                break;
            case 5:
                t = "EAN13";
                break;
            case 6:
                t = "UPCA";
                break;
            case 7:
                t = "UPCE";
                break;
            case 8:
                t = "ITF14";
                break;
        }
        // Uses the same alignment mapping as drawText, and adds it as an extra field before the
        // data, a field the five-position overload leaves out.
        int direction = 2;
        if ((align & XPRINTER_ALIGN_LEFT) > 0) {
            direction = 1;
        } else if ((align & XPRINTER_ALIGN_CENTER) > 0) {
            direction = 2;
        } else if ((align & XPRINTER_ALING_RIGHT) > 0) {
            direction = 3;
        } else {
            direction = 1;
        }

        String sendString = "BARCODE " + x + "," + y + ",\"" + t + "\"," + width + ",0," + height
                + "," + cu + "," + cu2 + "," + direction + ",\"" + data + "\"\r\n";
        write(sendString);
    }

    /**
     * Background reader that hands status bytes to queued print jobs. It runs until it is
     * interrupted, which the constructor does when the socket changes.
     */
    static class Receiver extends Thread {

        /**
         * LinkedHashMap keeps insertion order, so replies are matched to jobs oldest first. Every
         * access is synchronized on this map.
         */
        Map<Integer, PrintListener> events = new LinkedHashMap<>();

        XPrinter printer;

        public Receiver(XPrinter printer) {
            this.printer = printer;
        }

        public void addEvent(int id, PrintListener callback) {
            synchronized (events) {
                events.put(id, callback);
                events.notifyAll();
            }
        }

        @Override
        public void run() {

            // Holds the status of the last job handled; while it is not ready, each status byte
            // read is reported again to that job until it becomes ready.
            int lastId = 0;
            PrintListener lastCallBack = null;
            int status = STATUS_READY;
            while (!this.isInterrupted()) {
                if (status != STATUS_READY) {
                    byte[] data = printer.read(1);
                    if (CollectionUtils.isEmpty(data)) continue;
                    status = printer.judgePrinterStatus(data[0]);
                    lastCallBack.onGetMessage(lastId, status, "");
                    if (status != STATUS_READY) continue;
                }

                /*
                  没有待处理事件时继续轮询
                 */
                synchronized (events) {
                    // The loop spins without waiting until a job is queued.
                    if (events.size() == 0) continue;
                }
                // The read happens outside the lock, so addEvent is not blocked while waiting for
                // bytes.
                byte[] received = printer.read(1);
                synchronized (events) {
                    if (!CollectionUtils.isEmpty(received)) {
                        int index = 0;

                        Iterator<Integer> it = events.keySet().iterator();
                        // Each received byte settles one pending job, in order. For example, with
                        // jobs 7 and 8 and bytes 0x00 and 0x01, job 7 gets READY and job 8 gets
                        // TPH_OPEN, and job 8 is then polled until it is ready. If fewer bytes
                        // arrive than jobs are queued, the remaining jobs wait for the next read.
                        while (it.hasNext() && index < received.length) {
                            Integer id = it.next();
                            ++index;
                            int eventStatus = printer.judgePrinterStatus(received[index - 1]);
                            PrintListener callback = events.get(id);
                            callback.onGetMessage(id, eventStatus, "");
                            it.remove();
                            // Only the status from the last byte is carried into the polling phase
                            // at the top of the loop.
                            if (index == received.length) {
                                status = eventStatus;
                                lastCallBack = callback;
                                lastId = id;
                            }
                        }
                    }
                }
            }
        }
    }

}
