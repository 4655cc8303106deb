/*
 * Drives a Bluetooth label printer by writing text commands, encoded as GBK, to the socket, plus
 * raw bytes for bitmaps and firmware. Every drawing method divides caller coordinates and sizes by
 * rate, which setPrintConfig derives from the template type. setPage sends the page header, the
 * draw methods add content, and print or print(taskid) emits the print command. A static monitor
 * thread reads the socket nonstop and feeds each byte to a state machine: framed reports update
 * the shared status object or deliver print results to the listener, and every other byte lands in
 * queryResultBuffer. The query methods clear that one buffer, send a command, then poll it for
 * about half a second, so two queries must not overlap.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.printer.interfaces.IUpdateProgress;
import com.milavan.btlibrary.util.BmpUtil;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.PlaceholderUtil;
import com.milavan.btlibrary.util.PrintLog;
import com.milavan.btlibrary.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 打印机(支持缓存打印位图）
 */
public class XpBigPrinter extends AbsPrinter {
    private static final String tag = "XpBigPrinter";

    /**
     * Style flags are bit masks tested against the font argument: bit value 1 turns bold on, bit
     * value 4 turns underline on, and 0 adds neither.
     */
    int STYLE_NO = 0;    // 正常
    int STYLE_BOLD = 1;    // 加粗
    int STYLE_UNDERLINE = 1 << 2;    // 下滑线

    /**
     * Font kinds pick drawTextFunc's branch: a bitmap size is mapped to a font ID and a
     * magnification, while a vector size goes straight into SETMAG.
     */
    int FONT_BITMAP = 0; // 位图
    int FONT_VECTOR = 1; // 矢量

    /**
     * Vector text sizes for the SF-, SF1- and SF2- prefixes and for centered text with letters;
     * setPrintConfig replaces these defaults with the template's values.
     */
    private int ts_sf = 26;
    private int ts_sf_letter = 20;
    private int ts_sf1_center_40 = 12;
    private int ts_sf1_left_40 = 20;
    private int ts_sf2_center_40 = 38;
    private int ts_sf2_left_40 = 50;

    /**
     * Divisor applied to coordinates and sizes before they are sent; setPrintConfig sets it to 72
     * / print_rate, so template 0 gives 1.8, template 1 gives 1.2 and template 2 gives 1.0.
     */
    private float rate = 1.2f;      // 高清
    /**
     * Resolution chosen by template type (40, 60 or 72); drawTextFunc treats 40 or less as the
     * case where long centered vector text shrinks.
     */
    private float print_rate = 60;  // 高清

    /**
     * updatePrinterStatus changes this object in place on the monitor thread.
     */
    private PrinterConfigBean printerConfig = null;    // 打印机状态
    /**
     * Set by updatePrinterStatus after a status frame and cleared by the two pollers once they
     * stop waiting.
     */
    private boolean printerConfigUpdated = false;   // 打印机状态更新标志

    /**
     * Receive state machine fields, changed only through rcvFsm on the monitor thread.
     */
    private FsmStatus rcvFsmStatus = FsmStatus.FSM_RCV_HEAD;    // 打印机上报格式
    private int rcvLen = 0;
    private int rcvCnt = 0;
    private int rcvType = 0;
    /**
     * Holds one frame's payload; a declared length above 128 makes rcvFsm drop the frame.
     */
    private byte[] rcvBuffer = new byte[128];   // 打印机上报有长度限制
    /**
     * Collects every received byte outside a status frame, which is where the text replies to OUT,
     * FILELIST and CERT commands land; the write index wraps to 0 on reaching 1024.
     */
    private byte[] queryResultBuffer = new byte[1024 * 1];
    private int queryResultBufferCnt = 0;


    public XpBigPrinter(BluetoothSocket socket) {
        super(socket);

        // Created once here and never replaced, so every getPrinterConfig caller gets this same
        // instance.
        printerConfig = new PrinterConfigBean();
        printerConfigUpdated = false;

        // 开启接收数据线程
        if (monitorThread != null) {
            // monitorThread is static, so building a new printer signals the reader started by the
            // previous instance to stop before this one starts its own.
            monitorThread.interrupt();
        }
        monitorThread = new MyThread() {
            @Override
            public void run() {
                // Loops until interrupt() sets exit; each batch is fed to rcvFsm one byte at a
                // time, so a frame split across reads still assembles.
                while (!exit) {
                    byte[] buffer = read(10);
                    if (!CollectionUtils.isEmpty(buffer)) {
                        for (byte data : buffer) {
                            // A result of -1 means the byte is not part of a status frame, so it
                            // is kept as reply text.
                            if (rcvFsm(data) == -1) {
                                queryResultBuffer[queryResultBufferCnt++] = data;
                                if (queryResultBufferCnt >= queryResultBuffer.length) {
                                    // Wraps to the start instead of running past the end; older
                                    // bytes stay in place until a query clears the buffer.
                                    queryResultBufferCnt = 0;
                                }
                            }
                        }
                    }
                }
            }
        };
        monitorThread.start();
    }

    private static MyThread monitorThread;

    /**
     * Its interrupt also raises the exit flag, so the run loop in the constructor ends at its next
     * check.
     */
    private class MyThread extends Thread {
        public boolean exit = false;

        @Override
        public void interrupt() {
            this.exit = true;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
        }
    }

    @Override
    public String getSN() {
        // Clearing before sending makes sure the markers found below come from this reply and not
        // an earlier one.
        Arrays.fill(queryResultBuffer, (byte) 0x0);
        queryResultBufferCnt = 0;
        write("OUT \"Ser=\";_SERIAL$\r\n", "GBK");
        int timeout = 5;
        String ver = "";
        String result = "";
        // Polls at most 5 times with a 100 ms sleep, about half a second in all, and returns an
        // empty string if the reply never completes.
        while (timeout-- > 0) {
            result = new String(queryResultBuffer);
            if (result.contains("Ser=") && result.contains("\r\n")) {
                break;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (result.contains("Ser=") && result.contains("\r\n")) {
            // Takes the text after the marker up to the next CRLF; for a reply of Ser=ABC\r\n,
            // start is 4, stop is 7 and the result is ABC.
            int start = result.indexOf("Ser=") + 4;
            int stop = result.indexOf("\r\n", start);
            ver = result.substring(start, stop);
        }
        return ver;
    }


    @Override
    public String getFirmwareVersion() {
        // Same clear, send and poll sequence as getSN, keyed on the Ver= marker.
        Arrays.fill(queryResultBuffer, (byte) 0x0);
        queryResultBufferCnt = 0;
        write("OUT \"Ver=\";_VERSION$\r\n", "GBK");
        int timeout = 5;
        String ver = "";
        String result = "";
        while (timeout-- > 0) {
            result = new String(queryResultBuffer);
            if (result.contains("Ver=") && result.contains("\r\n")) {
                break;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (result.contains("Ver=") && result.contains("\r\n")) {
            int start = result.indexOf("Ver=") + 4;
            int stop = result.indexOf("\r\n", start);
            ver = result.substring(start, stop);
        }
        return ver;
    }

    @Override
    public int getPrintStatus() {
        // The status frame is handled on the monitor thread, and updatePrinterStatus sets
        // printerConfigUpdated; this loop waits up to 5 × 100 ms for that flag.
        write("MILAVAN_REPORT\r\n");
        int retry = 5;
        while (!printerConfigUpdated && retry-- > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // If no frame arrived in time, the result below comes from the last status held in
        // printerConfig.
        printerConfigUpdated = false;
        // Checked in priority order: carriage open gives 1, lack of paper 2, over temperature 3,
        // none of these 0; with the carriage open and no paper the result is 1.
        int printStatus = 0;
        if (printerConfig.isCarriageOpen()) {
            printStatus = 1;
        } else if (printerConfig.isLackPaper()) {
            printStatus = 2;
        } else if (printerConfig.isOverTemperature()) {
            printStatus = 3;
        }
        return printStatus;
    }


    @Override
    public void feedToNextLabel() {
        write("HOME\r\n");
    }


    /**
     * 打印机状态接收处理
     *
     * @param rcvByte 接收到的字节
     * @return -1 表示该字节不属于状态上报帧
     */
    private int rcvFsm(byte rcvByte) {
        // Frame layout: a 0xAA head, one type byte, a two-byte little-endian length, that many
        // payload bytes, then a 0xFF trailer.
        switch (rcvFsmStatus) {
            case FSM_RCV_HEAD:
                if (rcvByte == (byte) 0xAA) {
                    rcvFsmStatus = FsmStatus.FSM_RCV_TYPE;
                } else {
                    return -1;
                }
                break;
            case FSM_RCV_TYPE:
                // Resets the length accumulator and byte counter for the two length bytes that
                // follow.
                rcvType = rcvByte;
                rcvFsmStatus = FsmStatus.FSM_RCV_LEN;
                rcvCnt = 0;
                rcvLen = 0;
                break;
            case FSM_RCV_LEN:
                // Low byte first: 0x05 then 0x00 gives rcvLen 5, and 0x00 then 0x01 gives 256,
                // which is over the 128-byte buffer.
                rcvLen |= ((rcvByte & 0xFF) << (rcvCnt * 8));
                rcvCnt++;
                if (rcvCnt >= 2) {
                    rcvCnt = 0;
                    // After a drop the state returns to the head check, so the rest of that
                    // frame's bytes go to the query buffer unless one equals 0xAA.
                    if (rcvLen > rcvBuffer.length) {
                        // 超出上报长度限制，丢弃该帧
                        rcvFsmStatus = FsmStatus.FSM_RCV_HEAD;
                    } else {
                        rcvFsmStatus = FsmStatus.FSM_RCV_DAT;
                    }
                }
                break;
            case FSM_RCV_DAT:
                // rcvCnt was reset to 0 after the length bytes, so the payload fills rcvBuffer
                // from index 0.
                rcvBuffer[rcvCnt++] = rcvByte;
                if (rcvCnt >= rcvLen) {
                    rcvFsmStatus = FsmStatus.FSM_RCV_END;
                }
                break;
            case FSM_RCV_END:
                // The state returns to the head in both outcomes; a wrong trailer drops the frame,
                // and that byte is passed back as reply text.
                rcvFsmStatus = FsmStatus.FSM_RCV_HEAD;
                if (rcvByte == (byte) 0xFF) {
                    rcvFunc(rcvType, rcvBuffer);
                } else {
                    return -1;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2, int i4, int width) {
        // Coordinates are divided by rate, but the width value goes out unscaled.
        write(String.format("LINE %d %d %d %d %d\r\n", (int) (y1 / rate), (int) (x2 / rate), (int) (y2 / rate), (int) (i4 / rate), width), "GBK");

    }

    @Override
    public void drawDashLine(int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // 不支持虚线
    }

    @Override
    public void drawRect(int i, int x, int y, int x2, int y2, int width) {
        // All five values, the border width included, are divided by rate and truncated; at rate
        // 1.2, x 120 and y 60 become 100 and 50.
        write("BOX " + (int) (x / rate) + " " + (int) (y / rate) + " " + (int) (x2 / rate) + " " + (int) (y2 / rate) + " " + (int) (width / rate) + "\r\n", "GBK");
    }

    @Override
    public void drawRectFill(int x, int y, int x2, int y2, int i4) {
        drawLine(x, y, x2, y2, x2, (int) ((i4 - x2) / rate));
    }


    /**
     * 当前打印设备是否是40宽度的标签机
     *
     * @return 当前打印模板为40宽度时返回true
     */
    private boolean isWid40() {
        // 当前打印模板是40
        if (mPrintConfig != null && mPrintConfig.templateType == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void drawText(String str, int x, int y, int fontSize, int width, int font, int orientation) {
        // Coordinates and the bitmap size are scaled once here; drawTextFunc uses them as given.
        int x_t = (int) (x / rate);
        int y_t = (int) (y / rate);
        int width_t = (int) (width / rate);

        // Prefixes choose the font. Only the leading prefix is removed.
        if (str.startsWith("SF-")) {
            drawTextFunc(str.substring(3), x_t, y_t, FONT_VECTOR, ts_sf, font, true, orientation);
        } else if (str.startsWith("SF1-")) {
            str = str.substring(4);
            // Template 0 centers SF1 text; other templates print it left-aligned at x with the
            // left size.
            if (isWid40()) {
                drawTextFunc(str, x_t, y_t, FONT_VECTOR, ts_sf1_center_40, font, true, orientation);
            } else {
                drawTextFunc(str, x_t, y_t, FONT_VECTOR, ts_sf1_left_40, font, false, orientation);
            }
        } else if (str.startsWith("SF2-")) {
            str = str.substring(4);

            if (isWid40()) {
                // Strings longer than 4 characters are drawn 5 units smaller; with
                // ts_sf2_center_40 at its default of 38, a six-character string uses 33.
                if (str.length() > 4) {
                    drawTextFunc(str, x_t, y_t, FONT_VECTOR, ts_sf2_center_40 - 5, font, true, orientation);
                } else {
                    drawTextFunc(str, x_t, y_t, FONT_VECTOR, ts_sf2_center_40, font, true, orientation);
                }
            } else {
                if (str.length() > 4) {
                    drawTextFunc(str, x_t, y_t, FONT_VECTOR, ts_sf2_left_40 - 5, font, false, orientation);
                } else {
                    drawTextFunc(str, x_t, y_t, FONT_VECTOR, ts_sf2_left_40, font, false, orientation);
                }
            }
        } else if (PlaceholderUtil.isContainSLPlaceholder(str)) {
            //矢量字体,对齐坐标
            String placeholder = PlaceholderUtil.getSLPlaceholder(str);
            // replace removes every occurrence of the placeholder text, not only the first.
            str = str.replace(placeholder, "");
            // The scale from the placeholder is multiplied by 8 to get the vector size, so a scale
            // of 3 gives 24; a value parseInt cannot read throws NumberFormatException.
            int scale = Integer.parseInt(PlaceholderUtil.getScaleFromSLPlaceHolder(placeholder));
            drawTextFunc(str, x_t, y_t, FONT_VECTOR, scale * 8, font, false, orientation);
        } else if (PlaceholderUtil.isContainSCPlaceholder(str)) {
            //矢量字体,居中
            String placeholder = PlaceholderUtil.getSCPlaceholder(str);
            str = str.replace(placeholder, "");
            int scale = Integer.parseInt(PlaceholderUtil.getScaleFromSCPlaceHolder(placeholder));
            drawTextFunc(str, x_t, y_t, FONT_VECTOR, scale * 8, font, true, orientation);
        } else if (str.startsWith("BC-")) {
            // 居中打印
            drawTextFunc(str.substring(3), x_t, y_t, FONT_BITMAP, width_t, font, true, orientation);

        } else {
            // Plain text uses the bitmap font, and width_t is the size that drawTextFunc maps to a
            // font ID and a magnification.
            drawTextFunc(str, x_t, y_t, FONT_BITMAP, width_t, font, false, orientation);
        }
    }

    private void drawTextFunc(String str, int x, int y, int fontType, int width, int font, boolean center, int orientation) {

        // ratios_w becomes both SETMAG factors: for vector text it is the size itself, for bitmap
        // text a small multiplier.
        int ratios_w = 8;    // 对于矢量字体为默认字号
        String fontID = "88";
        if (fontType == FONT_VECTOR) {
            // 矢量字体字号控制
            fontID = "88";
            ratios_w = width;
            if (center) {
                // 居中字体使用小字号
                if (StringUtils.isContainLetter(str)) {    // 如果含有英文
                    ratios_w = ts_sf_letter;
                } else {    // 非高清打印机，4宽字符串大于8时使用小字号
                    // Only at print_rate 40 or less, which is template 0, does a centered string
                    // with no letters and more than 8 characters shrink as well.
                    if (print_rate <= 40 && str.length() > 8) {
                        ratios_w = ts_sf_letter;
                    }
                }
            }
        } else {
            // 位图字号
            fontID = "1";
            // Sizes are matched in ascending order, and 28 is tested before the 32 range, so
            // exactly 28 gets font 99 at magnification 8 while 30 gets font 1 at 2; size 40 gives
            // font 0 at 2, and anything over 110 gives font 0 at 1.
            if (width <= 16) {
                ratios_w = 1;
            } else if (width <= 24) {
                fontID = "0";
                ratios_w = 1;
            } else if (width == 28) {
                fontID = "99";
                ratios_w = 8;
            } else if (width <= 32) {
                ratios_w = 2;
            } else if (width <= 48) {
                fontID = "0";
                ratios_w = 2;
            } else if (width <= 64) {
                ratios_w = 4;
            } else if (width <= 72) {
                fontID = "0";
                ratios_w = 3;
            } else if (width <= 110) {
                fontID = "0";
                ratios_w = 4;
            } else {
                fontID = "0";
                ratios_w = 1;
            }
        }

        // Any orientation other than 90, 180 or 270 is sent as the unrotated T command.
        String orientation_s = "T";
        if (orientation == 90) {
            orientation_s = "T90";
        } else if (orientation == 180) {
            orientation_s = "T180";
        } else if (orientation == 270) {
            orientation_s = "T270";
        }

        String command = "";

        if (center) {
            // 居中打印
            command += "CENTER\r\n";
            // With CENTER in effect the position along the text direction is zeroed: x for 0 and
            // 180, y for 90, 270 and any other value.
            if (orientation == 0 || orientation == 180) {
                x = 0;
            } else {
                y = 0;
            }
        }

        // 加粗
        if ((font & STYLE_BOLD) == STYLE_BOLD) {
            command += "SETBOLD 2\r\n";
        }
        // 下划线
        if ((font & STYLE_UNDERLINE) == STYLE_UNDERLINE) {
            command += "UNDERLINE ON\n";
        }

        // 字体放大倍率
        command += String.format("SETMAG %d %d\r\n", ratios_w, ratios_w);

        // The text line holds the rotation command, the font ID, a constant 0, x, y, then the
        // text, for example T 88 0 100 50 Hello.
        command += String.format("%s %s %d %d %d %s\r\n", orientation_s, fontID, 0x00, x, y, str);

        // LEFT here and the SETBOLD 0 and UNDERLINE OFF lines below undo the modes set above, so
        // the next command starts plain and left-aligned.
        if (center) {
            command += "LEFT\r\n";
        }

        // 加粗后恢复
        if ((font & STYLE_BOLD) == STYLE_BOLD) {
            command += "SETBOLD 0\r\n";
        }
        // 下划线后恢复
        if ((font & STYLE_UNDERLINE) == STYLE_UNDERLINE) {
            command += "UNDERLINE OFF\n";
        }

        // All mode changes and the text line go out in a single GBK write call.
        write(command, "GBK");
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The bitmap is first shrunk by rate; at rate 1.2 a 240 × 120 image becomes 200 × 100.
        h = (int) (h / rate);
        w = (int) (w / rate);
        bitmap = ImageUtils.resizeImage(bitmap, w, h);
        // Row width in bytes at one bit per pixel, rounded up: 200 pixels give 25 bytes and 201
        // give 26.
        w = bitmap.getWidth() % 8 == 0 ? bitmap.getWidth() / 8 : bitmap.getWidth() / 8 + 1;
        byte[] byteArray = ImageUtils.getCompressedBinaryzationBytes(bitmap, true);
        // x and y are passed unscaled because drawImageWithBitArray divides them by rate itself.
        drawImageWithBitArray(byteArray, w, h, x, y);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int width, int height) {
        // The image is resized to width × height here and divided by rate again in drawImage, so
        // the printed size is width / rate by height / rate.
        Bitmap bs = ImageUtils.resizeImage(bitmap, width, height);   // 缩放后的bitmap
        drawImage(bs, x, y);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int bin_threshold) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        w = (int) (w / rate);
        h = (int) (h / rate);
        bitmap = ImageUtils.resizeImage(bitmap, w, h);
        // (w + 7) / 8 is the same rounding up as the ternary in the two-argument overload.
        w = (bitmap.getWidth() + 7) / 8;
        byte[] byteArray;
        byteArray = ImageUtils.getCompressedBinaryzationBytesQuick(bitmap, bin_threshold, true);
        // The height sent is getCropHeight's value rather than the bitmap height, paired with the
        // bytes from the quick compression.
        drawImageWithBitArray(byteArray, w, ImageUtils.getCropHeight(bitmap), x, y);
    }

    /**
     * 发送位图数据到打印机进行接下来的图形处理
     */
    public void drawImageWithBitArray(byte[] buffer, int w, int h, int x, int y) {
        // Callers pass w already in bytes per row and h in printer dots, but x and y in caller
        // units, which are scaled here.
        x = (int) (x / rate);
        y = (int) (y / rate);
        int lineXStart = x;
        int lineYStart = y;
        // The header, the raw bitmap bytes and the closing CRLF must go out in this order; the
        // bitmap bytes are written without text encoding.
        write("CG " + w + " " + h + " " + lineXStart + " " + lineYStart + " ", "GBK");
        write(buffer);
        write("\r\n", "GBK");
    }


    // 将bitmap上传至打印机
    public void downloadBitmap(Bitmap bitmap, int id) {
        // The name id.BMP is the one drawDownloadedBitmap prints and the one the .BMP filter in
        // getBitmapList matches.
        String filename = id + ".BMP";

        // 下载位图必须注意不能压缩，而需要转换成单色位图
        byte[] buffer = BmpUtil.changeToMonochromeBitmap(bitmap, false);

        // The declared length is the byte count of the converted bitmap, and the raw data written
        // next has exactly that many bytes.
        String command = "DOWNLOAD F," + "\"" + filename + "\"" + "," + buffer.length + ",";
        write(command);
        write(buffer);
    }

    // 获取已上传的bitmap列表
    public List<String> getBitmapList() {
        List<String> ret = new LinkedList<>();

        // Shares queryResultBuffer with the other queries, and clearing it here discards any reply
        // text they are still waiting on.
        byte[] buffer = queryResultBuffer; // 公用接收缓存，安全情况下共用即可
        Arrays.fill(buffer, (byte) 0x0);
        queryResultBufferCnt = 0;

        // The OUT lines bracket the FILELIST output with STARTFILES and ENDFILES, so the loop
        // below can tell when the whole list has arrived.
        String cmd = "OUT \"STARTFILES\"\r\nFILELIST\r\nOUT \"ENDFILES\"\r\n";
        write(cmd, "GBK");
        int timeout = 5;
        String filelist = "";
        while (timeout-- > 0) {
            filelist = new String(queryResultBuffer);
            if (filelist.contains("STARTFILES") && filelist.contains("ENDFILES")) {
                break;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!filelist.contains("STARTFILES") || !filelist.contains("ENDFILES")) {
            return ret;
        }

        // 提取文件名（.BMP文件）
        int startID = filelist.indexOf("FLASH:") + 6;    // 保存文件名内存中第一个文件的位置
        // Names are read from after FLASH: up to CARD:, or up to ENDFILES when no CARD: follows;
        // FLASH:\r\n1.BMP\r\n2.BMP\r\nCARD: splits into an empty first piece, 1.BMP and 2.BMP.
        int endID = filelist.indexOf("CARD:", startID);
        if (endID < 0) {
            endID = filelist.indexOf("ENDFILES", startID);
        }
        if (endID < 0) {
            return ret;
        }
        String files = filelist.substring(startID, endID);

        String[] fileName = files.split("\r\n");

        // 返回位图文件名列表
        for (String name : fileName) {
            // Only names ending in uppercase .BMP are kept, which also skips the empty piece.
            if (name.endsWith(".BMP")) {
                ret.add(name);
            }
        }

        return ret;
    }

    // 打印已下载的bitmap
    public void drawDownloadedBitmap(int bitmapID, int x, int y) {
        String bitmapName = bitmapID + ".BMP";
        // Coordinates are scaled and sent comma-separated with the same id.BMP name that
        // downloadBitmap stores.
        int lineXStart = (int) (x / rate);
        int lineYStart = (int) (y / rate);
        write("PUTBMP " + lineXStart + "," + lineYStart + ",\"" + bitmapName + "\"\r\n");
    }

    /**
     * Runs a two-step exchange: CERT1 sends four random bytes, the reply must carry the expected
     * masked value and a second value, and CERT2 sends that second value masked with the key; it
     * returns true only when each check passes and the last reply lacks FAIL.
     */
    public boolean cert() {
        int X = 0x00000000; // 认证密钥（需替换为实际值）
        int[] m = new int[4];
        // Splits the key into bytes big-endian, with m[0] the most significant.
        m[3] = X & 0xFF;
        m[2] = (X >> 8) & 0xFF;
        m[1] = (X >> 16) & 0xFF;
        m[0] = (X >> 24) & 0xFF;

        int[] random = new int[4];
        SecureRandom rng = new SecureRandom();
        for (int i = 0; i < 4; i++) {
            random[i] = rng.nextInt(256);
        }

        int[] d = new int[4];
        for (int i = 0; i < 4; i++) {
            // d is the value the first reply field must match byte for byte.
            d[i] = m[i] ^ random[i];
        }

        // %02x sends each byte as two lowercase hex digits, so the bytes 10, 255, 0, 1 go out as
        // 0aff0001.
        String cmd = String.format("CERT1 %02x%02x%02x%02x\r\n", random[0], random[1], random[2], random[3]);
        // Clears the shared reply buffer so the [ and CRLF found below belong to this reply.
        Arrays.fill(queryResultBuffer, (byte) 0x0);
        queryResultBufferCnt = 0;

        write(cmd, "GBK");
        int timeout = 5;
        String result = "";
        while (timeout-- > 0) {
            result = new String(queryResultBuffer);
            if (result.contains("[") && result.contains("\r\n")) {
                break;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!result.contains("[") || !result.contains("\r\n")) {
            return false;
        }

        String sstr1 = "";
        String sstr2 = "";
        int[] s = new int[4];
        int[] s_d = new int[4];


        // The reply is read as [first,second]; requiring the comma at least 9 places after [ and ]
        // at least 9 after the comma gives each field the 8 characters parsed below, and a missing
        // comma or ] fails this test too.
        if (result.indexOf(",") < result.indexOf("[") + 9 || result.indexOf("]") < result.indexOf(",") + 9) {
            return false;
        }
        sstr1 = result.substring(result.indexOf("[") + 1, result.indexOf(","));
        for (int i = 0; i < 4; i++) {
            s[i] = 0;
            // Each byte is two hex digits, high nibble first, in either case; 3f gives 3 × 16 + 15
            // = 63, and any other character returns false.
            for (int j = 0; j < 2; j++) {
                s[i] <<= 4;
                char c = sstr1.charAt(i * 2 + j);
                if (c >= '0' && c <= '9') { // 数字
                    s[i] += c - '0';
                } else if (c >= 'A' && c <= 'F') { // 大写
                    s[i] += c - 'A' + 0xA;
                } else if (c >= 'a' && c <= 'f') { // 小写
                    s[i] += c - 'a' + 0xA;
                } else {
                    return false;
                }
            }
        }
        // All four bytes of the first field must equal d.
        for (int i = 0; i < 4; i++) {
            if (s[i] != d[i]) {
                return false;
            }
        }


        sstr2 = result.substring(result.indexOf(",") + 1, result.indexOf("]"));
        for (int i = 0; i < 4; i++) {
            s_d[i] = 0;
            for (int j = 0; j < 2; j++) {
                s_d[i] <<= 4;
                char c = sstr2.charAt(i * 2 + j);
                if (c >= '0' && c <= '9') { // 数字
                    s_d[i] += c - '0';
                } else if (c >= 'A' && c <= 'F') { // 大写
                    s_d[i] += c - 'A' + 0xA;
                } else if (c >= 'a' && c <= 'f') { // 小写
                    s_d[i] += c - 'a' + 0xA;
                } else {
                    return false;
                }
            }
        }
        // The second field is masked with the key and sent back as CERT2, formatted as lowercase
        // hex like CERT1.
        for (int i = 0; i < 4; i++) {
            s_d[i] ^= m[i];
        }


        cmd = String.format("CERT2 %02x%02x%02x%02x\r\n", s_d[0], s_d[1], s_d[2], s_d[3]);
        Arrays.fill(queryResultBuffer, (byte) 0x0);
        queryResultBufferCnt = 0;
        write(cmd, "GBK");

        timeout = 5;
        result = "";
        while (timeout-- > 0) {
            result = new String(queryResultBuffer);
            if (result.contains("[") && result.contains("\r\n")) {
                break;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!result.contains("[") || !result.contains("\r\n")) {
            return false;
        }
        // Any second reply holding [ and CRLF passes unless it contains FAIL.
        return !result.contains("FAIL");
    }


    @Override
    public void drawQRCode(String str, int x, int y, int width, int type, int ecLevel, int maskingVal) {
        // Empty or null text sends nothing.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        x = (int) (x / rate);
        y = (int) (y / rate);
        width = (int) (width / rate);
        // x, y and width are scaled, while M 2 and U are the same for every QR code.
        String command = String.format("BARCODE QR %d %d M %d U %d\r\n", x, y, 2, width);
        String ec = "H";
        // ecLevel 0, 1 and 2 select L, M and Q; any other value keeps H.
        switch (ecLevel) {
            case 0:
                ec = "L";
                break;
            case 1:
                ec = "M";
                break;
            case 2:
                ec = "Q";
                break;
        }
        // The data line is the level letter, A, a comma and the text, and ENDQR closes the block.
        command += String.format("%sA,%s\r\n", ec, str);
        command += "ENDQR\r\n";
        write(command, "GBK");

    }

    @Override
    public void drawBarCode(String str, int x, int y, int width, int height, int ecLevel, int maskingVal) {
        // As in drawText, a leading BC- is stripped and turns on centering; maskingVal is what
        // drawBarCodeFunc receives as its orientation.
        if (str.startsWith("BC-")) {
            // 居中打印
            str = str.substring(3);
            drawBarCodeFunc(str, x, y, width, height, true, maskingVal);
        } else {
            drawBarCodeFunc(str, x, y, width, height, false, maskingVal);
        }
    }

    private void drawBarCodeFunc(String str, int x, int y, int width, int height, boolean center, int orientation) {
        int x_t = (int) (x / rate);
        int y_t = (int) (y / rate);
        int width_t = (int) (width / rate);
        int height_t = (int) (height / rate);

        // Empty or null data sends nothing.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        String barcodeType = "B";
        // 90 and 270 select the VB command; every other orientation uses B.
        if (orientation == 90 || orientation == 270) {
            barcodeType = "VB";
        }
        String command = "";
        // Centering zeroes x for 0 and 180 and y otherwise, and wraps the command in CENTER and
        // LEFT, as drawTextFunc does.
        if (center) {
            if (orientation == 0 || orientation == 180) {
                x_t = 0;
            } else {
                y_t = 0;
            }
            command += "CENTER\r\n";
        }
        // Code 128 command fields in order: type, 128, scaled height, a constant 1, scaled width,
        // x, y, then the data.
        command += String.format("%s 128 %d %d %d %d %d %s\r\n", barcodeType, height_t, 1, width_t, x_t, y_t, str);
        if (center) {
            command += "LEFT\r\n";
        }
        write(command, "GBK");
    }

    @Override
    public void print() {
        // The listener is told of success right after the write, without waiting for any report
        // from the printer.
        write("PRINT\r\n", "GBK");
        mPrintListener.onPrintSuccess();
    }

    @Override
    public void print(int taskid) {
        // The task id goes out with the job; reportPrintResult reads bytes 1 to 4 of a type 2
        // frame as a task id.
        write("PRINTID " + taskid + "\r\n", "GBK");
    }

    /**
     * Runs on the monitor thread once a frame ends with a valid trailer; type 1 is a status
     * report, type 2 a print result, and other types are ignored.
     */
    void rcvFunc(int type, byte[] buffer) {
        if (type == 1) {
            // 状态回复
            updatePrinterStatus(buffer);
        } else if (type == 2) {
            // 打印结果回复
            reportPrintResult(buffer);
        }
    }

    private void reportPrintResult(byte[] buffer) {
        // Payload layout: byte 0 holds status bits, bytes 1 to 4 the task id, 5 and 6 the feed
        // length, 7 and 8 the time, all little-endian; the two-byte fields are padded with zero
        // high bytes.
        PrintJobResult printJobResult = new PrintJobResult();
        printJobResult.setSuccess((buffer[0] == 0) ? true : false);
        // A status of 0 means success; bit 0 marks lack of paper and bit 1 an open carriage.
        printJobResult.setLackPaper((buffer[0] & 1) == 1 ? true : false);
        printJobResult.setCarriageOpen((buffer[0] & 2) == 2 ? true : false);
        printJobResult.setTaskID(bytesToInt(new byte[]{buffer[1], buffer[2], buffer[3], buffer[4]}));
        printJobResult.setFeedLen(bytesToInt(new byte[]{buffer[5], buffer[6], (byte) 0x0, (byte) 0x0}));
        printJobResult.setTimeConsumption(bytesToInt(new byte[]{buffer[7], buffer[8], (byte) 0x0, (byte) 0x0}));

        // 成功与否（根据status字段），等于0表示打印正常结束
        String str = "";
        if (printJobResult.isSuccess()) {
            str += "打印成功";
        } else {
            if (printJobResult.isLackPaper()) str += "缺纸,";
            if (printJobResult.isCarriageOpen()) str += "开盖,";
        }
        str += "任务号:" + printJobResult.getTaskID() + ",";
        str += "耗时:" + printJobResult.getTimeConsumption() + ",";
        str += "走纸:" + printJobResult.getFeedLen();
        // printResult is 0, 1 for lack of paper, or 2 when the carriage is open, which wins when
        // both bits are set.
        int printResult = printJobResult.isLackPaper() ? 1 : 0;
        if (printJobResult.isCarriageOpen()) printResult = 2;

        PrintLog.i(TAG, "打印结果：" + printJobResult.toString());
        if (mPrintListener != null) {
            // The listener is called on the monitor thread, and savedBitmapId is always 0 here.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("printLength", printJobResult.getFeedLen());
            jsonObject.put("printTime", printJobResult.getTimeConsumption());
            jsonObject.put("savedBitmapId", 0);
            jsonObject.put("printResult", printResult);
            jsonObject.put("printId", printJobResult.getTaskID());
            mPrintListener.onGetMessage(printJobResult.getTaskID(), printResult, jsonObject.toJSONString());
        }
    }

    private void updatePrinterStatus(byte[] buffer) {
        // Status payload: bits 0, 1 and 2 of byte 0 mark lack of paper, an open carriage and
        // over-temperature; bytes 1 to 4 are passed on as signed byte values.
        printerConfig.setLackPaper((buffer[0] & 1) == 1 ? true : false);
        printerConfig.setCarriageOpen((buffer[0] & 2) == 2 ? true : false);
        printerConfig.setOverTemperature((buffer[0] & 4) == 4 ? true : false);
        printerConfig.setElectric(buffer[1]);
        printerConfig.setDormancyTime(buffer[2]);
        printerConfig.setCloseCarriageFeed(buffer[3] > 0 ? true : false);
        printerConfig.setConcentration(buffer[4]);
        // The frame has no bits for these two errors, so both are always reset to false.
        printerConfig.setChargeError(false);
        printerConfig.setPositionError(false);

        // Raised last, after every field is written; getPrintStatus and getPrinterConfig wait on
        // this flag.
        printerConfigUpdated = true;
    }

    public PrinterConfigBean getPrinterConfig() {
        // Same request and wait as getPrintStatus; the object returned is the shared instance, so
        // later status frames keep changing it.
        write("MILAVAN_REPORT\r\n");
        int retry = 5;
        while (!printerConfigUpdated && retry-- > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        printerConfigUpdated = false;
        return printerConfig;
    }

    @Override
    public void setPage(int i, int i1, int i2) {
        StringBuffer command = new StringBuffer();
        // i1 goes into the header line and i into PW, both divided by rate; at rate 1.8, 720 is
        // sent as 400.
        int end = i1;

        command.append("! 0 200 200 " + (int) (end / rate) + " 1 \r\n");

        command.append("PW " + (int) (i / rate) + "\r\n");

        // Only 0 gives PRINT-ORIENT 0; every other value gives 1.
        if (i2 == 0) {
            command.append("PRINT-ORIENT 0\r\n");
        } else {
            command.append("PRINT-ORIENT 1\r\n");
        }
        write(command.toString(), "GBK");
    }

    @Override
    public void updateFirmware(File firmware, IUpdateProgress iUpdateProgress) {
        boolean update_failed = false;
        InputStream inputStream = null;

        try {
            // The file is streamed raw in chunks of at most 4096 bytes, and each write covers only
            // the count that read returned.
            byte[] updateBuffer = new byte[4096];
            inputStream = new FileInputStream(firmware);
            int availableLength = 0;

            do {
                availableLength = inputStream.read(updateBuffer);
                if (availableLength == -1) break;
                // A failed write stops the transfer.
                if (!write(updateBuffer, 0, availableLength)) {
                    update_failed = true;
                    break;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
            update_failed = true;
        }

        // Progress is reported once, as 1, only after the whole file is sent; any failure reports
        // onFail instead.
        if (update_failed) iUpdateProgress.onFail();
        else iUpdateProgress.onProgress(1);

        // The stream is closed after the listener has been told, on every path where it was
        // opened.
        if (inputStream != null) try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int bytesToInt(byte[] bs) {
        // Little-endian: bs[0] is the lowest byte, so {0x34, 0x12, 0, 0} gives 0x1234, which is
        // 4660; bs needs at least 4 elements.
        return ((bs[0] & 0xff) << 0) | ((bs[1] & 0xff) << 8) | ((bs[2] & 0xff) << 16) | ((bs[3] & 0xff) << 24);
    }

    /**
     * States in frame order; rcvFsm steps through them and returns to FSM_RCV_HEAD after the
     * trailer or a dropped frame.
     */
    private enum FsmStatus {
        FSM_RCV_HEAD,
        FSM_RCV_TYPE,
        FSM_RCV_LEN,
        FSM_RCV_DAT,
        FSM_RCV_END;
    }

    @Override
    public void setPrintConfig(PrinterConfig mPrintConfig) {
        super.setPrintConfig(mPrintConfig);
        // Other template types leave print_rate as it was, but rate is still recomputed from it
        // below.
        if (mPrintConfig != null) {
            switch (mPrintConfig.templateType) {
                case 0: {
                    print_rate = 40;
                }
                break;
                case 1: {
                    print_rate = 60;
                }
                break;
                case 2: {
                    print_rate = 72;
                }
                break;
            }
            // Template 0 gives 72 / 40 = 1.8, so a caller x of 180 is sent as 100.
            rate = 72.0f / print_rate;
            // The font sizes come from the config and replace the defaults that drawText and
            // drawTextFunc use.
            ts_sf = mPrintConfig.ts_sf;
            ts_sf_letter = mPrintConfig.ts_sf_letter;
            ts_sf1_center_40 = mPrintConfig.ts_sf1_center_40;
            ts_sf1_left_40 = mPrintConfig.ts_sf1_left_40;
            ts_sf2_center_40 = mPrintConfig.ts_sf2_center_40;
            ts_sf2_left_40 = mPrintConfig.ts_sf2_left_40;
        }
    }
}
