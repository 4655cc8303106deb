/*
 * Drives a Bluetooth label printer by turning drawing calls into text commands, written in GBK or
 * raw, and by reading the printer's replies on a background thread. Drawing methods divide
 * coordinates and sizes by rate, which setPrintConfig derives from the template type, then build
 * command lines such as BOX, LINE, T, B or CG; setPage opens a page and print or print(int) send
 * it. A static reader thread feeds each received byte to a framing state machine: framed binary
 * reports update printerConfig or go to the print listener, and all other bytes collect in
 * queryResultBuffer as text. Query methods clear that buffer, send an OUT, CERT or report command,
 * then poll for up to five 100 ms waits before parsing the reply.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class XprinterMobile extends AbsPrinter {

    String tag = "Xprinter";

    /**
     * Bit flags for the style argument of drawTextFunc; STYLE_UNDERLINE is 4, so a style of 5 asks
     * for bold and underline together.
     */
    int STYLE_NO = 0;
    int STYLE_BOLD = 1;
    int STYLE_UNDERLINE = 1 << 2;
    /**
     * Selects the font path in drawTextFunc: FONT_VECTOR uses font 88 scaled directly by the size,
     * FONT_BITMAP maps the size onto a fixed font and magnification table.
     */
    int FONT_BITMAP = 0;
    int FONT_VECTOR = 1;


    /**
     * Default vector sizes for the SF-, SF1- and SF2- text prefixes (26, 16, 12, 16, 38 and 50);
     * setPrintConfig replaces all six from the config.
     */
    private int ts_sf = 3 * 3 + 17;
    private int ts_sf_letter = 2 * 5 + 6;
    private int ts_sf1_center_40 = 6 * 2;
    private int ts_sf1_left_40 = 4 * 4;
    private int ts_sf2_center_40 = 9 * 4 + 2;
    private int ts_sf2_left_40 = 12 * 4 + 2;
    /**
     * Divisor applied to incoming coordinates and sizes, 72 over print_rate; with the default 60
     * it is 1.2. Compound assignments such as xStart /= rate truncate the float quotient back to
     * int, so x = 125 becomes 104 (104.17 truncated).
     */
    private float rate = 72f / 60f;               //缩放系数
    /**
     * Template density set by setPrintConfig: 40 for template 0, 60 for 1, 72 for 2; drawTextFunc
     * also compares it with 40 when choosing the letter size.
     */
    private float print_rate = 60f;


    public XprinterMobile(BluetoothSocket socket) {
        super(socket);

        // The bean is filled in place by updatePrinterStatus on the reader thread and handed out
        // as the same object by getPrinterConfig.
        printerConfig = new PrinterConfigBean();
        printerConfigUpdated = false;

        // The reader thread is static, so constructing a second printer stops the previous
        // instance's reader loop before this instance starts its own.
        if (null != monitorThread) {
            monitorThread.interrupt();
        }
        monitorThread = new MyThread() {
            @Override
            public void run() {
                // The loop ends once interrupt() sets exit; empty reads are skipped with no pause
                // between them.
                while (!exit) {
                    byte[] bufferUtf8 = read(10);
                    if (CollectionUtils.isEmpty(bufferUtf8)) {
                        continue;
                    }

                    for (byte bt : bufferUtf8) {
                        // Bytes the state machine rejects are treated as plain text replies and
                        // appended for the polling query methods.
                        if (-1 == rcvFsm(bt)) {
                            queryResultBuffer[queryResultBufferCnt++] = bt;
                            if (queryResultBufferCnt >= queryResultBuffer.length) {
                                // When the 1024-byte buffer fills, writing restarts at index 0 and
                                // overwrites older text, so a reply longer than the buffer loses
                                // its start.
                                queryResultBufferCnt = 0;   //防止越界
                            }
                        }
                    }
                }
            }
        };
        monitorThread.start();

    }

    /**
     * Shared by every instance; see the constructor.
     */
    private static MyThread monitorThread;

    private PrinterConfigBean printerConfig = null;
    /**
     * Set by updatePrinterStatus when a status frame arrives; getPrintStatus and getPrinterConfig
     * wait on it and then clear it.
     */
    private boolean printerConfigUpdated = false;

    //接收数据状态机
    private enum FsmStatus {
        /**
         * Frame layout walked in this order: 0xAA head, one type byte, two little-endian length
         * bytes, that many data bytes, then a 0xFF end byte.
         */
        FSM_RCV_HEAD,
        FSM_RCV_TYPE,
        FSM_RCV_LEN,
        FSM_RCV_DAT,
        FSM_RCV_END,
    }


    /**
     * Parser state lives in fields, so a frame split across several read calls is still assembled.
     */
    private FsmStatus rcvFsmStatus = FsmStatus.FSM_RCV_HEAD;
    private int rcvLen = 0;
    private int rcvCnt = 0;
    private int rcvType = 0;
    /**
     * Holds one frame payload, so frames longer than 128 bytes are rejected. The array is reused,
     * so bytes past rcvLen keep values from earlier frames.
     */
    private byte[] rcvBuffer = new byte[128];
    /**
     * Raw text replies; each query method zero-fills it and resets the count before sending its
     * command.
     */
    private byte[] queryResultBuffer = new byte[1024];
    private int queryResultBufferCnt = 0;

    /**
     * interrupt() also sets exit, which the constructor's loop checks, so the loop stops even when
     * the thread is not blocked.
     */
    private class MyThread extends Thread {
        public boolean exit = false;

        @Override
        public void interrupt() {
            exit = true;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
        }
    }

    /**
     * Combines four bytes little-endian: {0x01, 0x02, 0, 0} gives 1 + 2 * 256 = 513. Callers pass
     * zeros in the top two bytes for two-byte fields; the array needs at least four elements.
     */
    public static int bytesToInt(byte[] b) {
        return b[0] & 0xFF |
                (b[1] & 0xFF) << 8 |
                (b[2] & 0xFF) << 16 |
                (b[3] & 0xFF) << 24;
    }

    /**
     * Position and size are scaled before the empty check; empty content writes nothing.
     */
    private void drawBarCodeFunc(String content, int xStart, int yStart, int width, int height, boolean isVertical, int angle) {
        xStart /= rate;
        yStart /= rate;
        width /= rate;
        height /= rate;

        if (TextUtils.isEmpty(content)) {
            return;
        }

        String cmd = "";

        String typeStr = "B";       //0°、180° 打印横向条形码
        // Angles other than 90 and 270 keep the horizontal B command.
        if (angle == 90 || angle == 270) {
            typeStr = "VB";         //90°、270° 打印纵向条型码
        }


        // Centered output zeroes the coordinate along the print direction, x for 0 and 180 degrees
        // and y for 90 and 270; the trailing LEFT restores left alignment for later commands.
        if (isVertical) {           //若居中打印，需要LEFT之前改变xy轴坐标，LEFT之后不更改之前的输出指
            cmd += "CENTER\r\n";

            if (angle == 0 || angle == 180) {
                xStart = 0;
            } else {
                yStart = 0;
            }
        }
        // Fields go out as command, the literal 128, height, the narrow value 1, width, x, y,
        // data; at rate 1.2, height 61 and width 2 at (13, 0) give B 128 50 1 1 10 0 followed by
        // the data.
        cmd += String.format("%s %s %d %d %d %d %d %s\r\n", typeStr, "128", height, (1), width, xStart, yStart, content);     //1 narrow

        if (isVertical) {
            cmd += "LEFT\r\n";
        }


        write(cmd, "GBK");

    }


    /**
     * isVertical means centered here: it wraps the text in CENTER and LEFT. Bold and underline are
     * turned on before the text and off after it, so they do not carry into later commands.
     */
    private void drawTextFunc(String content, int xStart, int yStart, int type, int textSize, int style, boolean isVertical, int angle) {

        int xMul;
        int yMul;
        String fontName;

        if (type == FONT_VECTOR) {
            // With vector fonts, centered text containing a letter, or longer than 8 characters on
            // a 40-density template, is forced to ts_sf_letter.
            if (isVertical && (StringUtils.isContainLetter(content) || (print_rate <= 40 && content.length() > 8))) {      //含字母或内容过长时使用字母字号
                textSize = ts_sf_letter;
            }
            fontName = "88";
            // Vector font 88 uses the size itself as both magnifications, e.g. SETMAG 26 26 for
            // the default SF- size.
            yMul = xMul = textSize;
        } else {
            //将size转换成一个固定类型，需要根据具体的size匹配一个合适的类型
            if (textSize <= 16) //16
            {
                // Bitmap sizes take the first bound they meet: 30 falls under 32 and gives font 1
                // at 2x, exactly 28 gives font 99 at 8x, and anything above 110 falls back to font
                // 0 at 1x.
                xMul = 1;
                yMul = xMul;
                fontName = "1";
            } else if (textSize <= 24) //24
            {
                xMul = 1;
                yMul = xMul;
                fontName = "0";
            } else if (textSize == 28) //28
            {
                xMul = 8;
                yMul = xMul;
                fontName = "99";
            } else if (textSize <= 32) //32
            {
                xMul = 2;
                yMul = xMul;
                fontName = "1";
            } else if (textSize <= 48) //48
            {
                xMul = 2;
                yMul = xMul;
                fontName = "0";
            } else if (textSize <= 64) //64
            {
                xMul = 4;
                yMul = xMul;
                fontName = "1";
            } else if (textSize <= 72) //72
            {
                xMul = 2;
                yMul = xMul;
                fontName = "4";
            } else if (textSize <= 110) {
                xMul = 4;
                yMul = xMul;
                fontName = "0";
            } else
            {
                xMul = 1;
                yMul = xMul;
                fontName = "0";
            }
        }

        String cmd = "";

        String typeStr = "T";       //0°
        // Angles other than 90, 180 and 270 keep the unrotated T command.
        if (angle != 0) {
            if (angle == 90) {
                typeStr = "T90";         //90°
            } else if (angle == 180) {
                typeStr = "T180";         //180°
            } else if (angle == 270) {
                typeStr = "T270";         //270°
            }
        }


        if (isVertical) {           //若居中打印，需要LEFT之前改变xy轴坐标，LEFT之后不更改之前的输出指
            cmd += "CENTER\r\n";

            if (angle == 0 || angle == 180) {
                xStart = 0;
            } else {
                yStart = 0;
            }
        }

        if ((style & STYLE_BOLD) == STYLE_BOLD) {
            cmd += "SETBOLD 2\r\n";
        }

        if ((style & STYLE_UNDERLINE) == STYLE_UNDERLINE) {
            cmd += "UNDERLINE ON\n";
        }

        // A magnification line precedes every text command, so each string sets its own scale.
        cmd += String.format("SETMAG %d %d\r\n", (xMul), (yMul));


        // Example: bitmap size 30, left aligned at (10, 20), no style, sends SETMAG 2 2 and then T
        // 1 0 10 20 followed by the text.
        cmd += String.format("%s %s %d %d %d %s\r\n", typeStr, fontName, 0, (xStart), (yStart), content);

        if (isVertical) {
            cmd += "LEFT\r\n";
        }


        if ((style & STYLE_BOLD) == STYLE_BOLD) {
            cmd += "SETBOLD 0\r\n";
        }

        if ((style & STYLE_UNDERLINE) == STYLE_UNDERLINE) {
            cmd += "UNDERLINE OFF\n";
        }

        write(cmd, "GBK");

    }

    /**
     * True only for template type 0, the one setPrintConfig maps to print_rate 40.
     */
    private boolean isWid40() {
        return mPrintConfig != null && mPrintConfig.templateType == 0;
    }


    /**
     * Returns 0 when the byte was taken into a frame and -1 when it was not; the reader thread
     * stores -1 bytes as text. A frame closed by 0xFF is passed to rcvFunc.
     */
    private int rcvFsm(byte dat) {
        switch (rcvFsmStatus) {
            case FSM_RCV_HEAD:
                // Outside a frame, any byte other than 0xAA is plain text.
                if (dat == (byte) 0xAA) {
                    rcvFsmStatus = FsmStatus.FSM_RCV_TYPE;
                } else {
                    return -1;
                }
                break;
            case FSM_RCV_TYPE:
                rcvType = dat;
                rcvFsmStatus = FsmStatus.FSM_RCV_LEN;
                rcvCnt = 0;
                rcvLen = 0;
                break;
            case FSM_RCV_LEN:
                // Length is two bytes, low byte first: 0x0A then 0x00 gives rcvLen 10.
                rcvLen |= (dat & 0xFF) << (8 * rcvCnt);
                rcvCnt++;
                if (rcvCnt >= 2) {
                    rcvCnt = 0;
                    // A length over 128 drops the frame and returns to HEAD; that second length
                    // byte then goes to the text buffer.
                    if (rcvLen > rcvBuffer.length) {
                        rcvFsmStatus = FsmStatus.FSM_RCV_HEAD;
                        return -1;
                    }
                    rcvFsmStatus = FsmStatus.FSM_RCV_DAT;
                }
                break;
            case FSM_RCV_DAT:
                if (rcvCnt >= rcvBuffer.length) {
                    rcvFsmStatus = FsmStatus.FSM_RCV_HEAD;
                    return -1;
                }
                rcvBuffer[rcvCnt++] = dat;
                if (rcvCnt >= rcvLen) {
                    rcvFsmStatus = FsmStatus.FSM_RCV_END;
                }
                break;
            case FSM_RCV_END:
                // State resets before the check, so a wrong end byte also restarts the search for
                // 0xAA, and that byte is returned as text.
                rcvFsmStatus = FsmStatus.FSM_RCV_HEAD;
                if (dat == (byte) 0xFF) {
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

    /**
     * 上报打印结果
     */
    private void reportPrintResult(byte[] dat) {
        // Type-2 payload: byte 0 holds status bits (1 no paper, 2 carriage open), bytes 1 to 4 the
        // task ID, 5 and 6 the feed length, 7 and 8 the time, all little-endian, and byte 9 the
        // paper code when the frame is at least 10 bytes. rcvLen is read from the field, so it
        // must still hold this frame's length.
        PrintJobResult printJobResult = new PrintJobResult();
        printJobResult.setSuccess(dat[0] == 0);
        printJobResult.setLackPaper((dat[0] & 1) == 1);
        printJobResult.setCarriageOpen((dat[0] & 2) == 2);
        printJobResult.setTaskID(bytesToInt(new byte[]{dat[1], dat[2], dat[3], dat[4]}));
        printJobResult.setFeedLen(bytesToInt(new byte[]{dat[5], dat[6], 0, 0}));
        printJobResult.setTimeConsumption(bytesToInt(new byte[]{dat[7], dat[8], 0, 0}));
        if (rcvLen >= 10) {
            printJobResult.setPaperCode(dat[9]);
        }

        JSONObject job = new JSONObject();
        // The result is success only when byte 0 is zero, and an open carriage overrides
        // everything: status 3 gives carriageOpen, status 1 gives lackPaper, status 4 gives an
        // empty string.
        String printresult = printJobResult.isSuccess() ? ("success" + ",") : (printJobResult.isLackPaper() ? "lackPaper" + "," : "");
        printresult = printJobResult.isCarriageOpen() ? "carriageOpen" + "," : printresult;
        job.put("printLength", printJobResult.getFeedLen());
        job.put("printTime", printJobResult.getTimeConsumption());
        job.put("savedBitmapId", 0);
        job.put("printResult", printresult);
        job.put("printId", printJobResult.getTaskID());
        job.put("paperCode", printJobResult.getPaperCode());
        // Called from the reader thread, so the listener runs off the thread that started the job.
        mPrintListener.onGetMessage(printJobResult.getTaskID(), 0, job.toJSONString());

    }


    /**
     * 更新打印机信息
     */
    private void updatePrinterStatus(byte[] dat) {
        // Type-1 payload: byte 0 flags (1 no paper, 2 carriage open, 4 over temperature), then
        // bytes 1 to 4 for electric, dormancy time, close-carriage feed and concentration. The
        // updated flag is set only after every field is written.
        printerConfig.setLackPaper((dat[0] & 1) == 1);
        printerConfig.setCarriageOpen((dat[0] & 2) == 2);
        printerConfig.setOverTemperature((dat[0] & 4) == 4);
        printerConfig.setElectric(dat[1]);
        printerConfig.setDormancyTime(dat[2]);
        printerConfig.setCloseCarriageFeed(dat[3] > 0);
        printerConfig.setConcentration(dat[4]);
        printerConfig.setChargeError(false);
        printerConfig.setPositionError(false);
        printerConfigUpdated = true;
    }

    /**
     * Reads one byte at a time until end of stream and returns them all; the input stream is left
     * open.
     */
    public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte data[] = bytestream.toByteArray();
        bytestream.close();
        return data;
    }

    /**
     * Two-round challenge and response using certKey. Round one sends four random bytes as CERT1
     * hex and expects a reply shaped like [aaaaaaaa,bbbbbbbb] plus CRLF, whose first part must
     * equal the challenge XOR certKey. The second part is XORed with certKey and sent back as
     * CERT2; success then needs a bracketed reply without FAIL.
     */
    public boolean cert() {
        String verStr = null;

        int[] certKey = new int[]{0x00, 0x00, 0x00, 0x00};   //替换为打印机认证密钥

        int[] ver1Key = new int[4];
        // Each call draws a fresh challenge, every byte in 0 to 255.
        SecureRandom rng = new SecureRandom();
        for (int i = 0; i < ver1Key.length; i++) {
            ver1Key[i] = rng.nextInt(256);
        }

        int[] ver1Code = new int[ver1Key.length];

        for (int i = 0; i < ver1Key.length; i++) {
            ver1Code[i] = ver1Key[i] ^ certKey[i];
        }


        String cmd = String.format("CERT1 %02x%02x%02x%02x\r\n",
                ver1Key[0],
                ver1Key[1],
                ver1Key[2],
                ver1Key[3]);
        int resendcnt = 5;

        // Clearing first keeps a reply left from an earlier query from matching.
        Arrays.fill(queryResultBuffer, (byte) 0);
        queryResultBufferCnt = 0;
        write(cmd, "GBK");
        // Checks up to five times with 100 ms sleeps, about half a second in all; an interrupt is
        // printed and the wait goes on.
        while (resendcnt-- > 0) {
            verStr = new String(queryResultBuffer);
            if (verStr.contains("[") && verStr.contains("\r\n")) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if ((verStr.contains("[") && verStr.contains("\r\n"))) {
            int[] ver1RCode = new int[4];
            // Requires at least 8 characters between [ and the comma and between the comma and ],
            // otherwise the reply is rejected.
            if (verStr.indexOf(",") < verStr.indexOf("[") + 9 || verStr.indexOf("]") < verStr.indexOf(",") + 9) {
                return false;
            }
            String vstr = verStr.substring(verStr.indexOf("[") + 1, verStr.indexOf(","));

            for (int i = 0; i < 4; i++) {
                int tmp = 0;
                for (int j = 0; j < 2; j++) {
                    // Two hex digits per byte, high digit first: 1A gives 1 * 16 + 10 = 26; any
                    // non-hex character fails the whole check.
                    tmp <<= 4;
                    char c = vstr.charAt(i * 2 + j);
                    if (c >= '0' && c <= '9') {
                        tmp += c - '0';
                    } else if (c >= 'A' && c <= 'F') {
                        tmp += c - 'A' + 10;
                    } else if (c >= 'a' && c <= 'f') {
                        tmp += c - 'a' + 10;
                    } else {
                        return false;
                    }
                }
                ver1RCode[i] = tmp;
            }

            // Every byte must match the expected response, or authentication fails.
            for (int i = 0; i < ver1Key.length; i++) {
                if (ver1RCode[i] != ver1Code[i])
                    return false;
            }

            String ver2Str = verStr.substring(verStr.indexOf(",") + 1, verStr.indexOf("]"));
            int[] ver2Key = new int[4];

            for (int i = 0; i < ver2Key.length; i++) {
                int tmp = 0;
                for (int j = 0; j < 2; j++) {
                    tmp <<= 4;
                    char c = ver2Str.charAt(i * 2 + j);
                    if (c >= '0' && c <= '9') {
                        tmp += c - '0';
                    } else if (c >= 'A' && c <= 'F') {
                        tmp += c - 'A' + 10;
                    } else if (c >= 'a' && c <= 'f') {
                        tmp += c - 'a' + 10;
                    } else {
                        return false;
                    }
                }
                ver2Key[i] = tmp;
            }

            resendcnt = 5;

            // The printer's challenge is answered with the same XOR rule the printer used for
            // ours.
            for (int i = 0; i < ver2Key.length; i++) {
                int tmp = ver2Key[i] ^ certKey[i];
                ver2Key[i] = tmp;
            }

            cmd = String.format("CERT2 %02x%02x%02x%02x\r\n",
                    ver2Key[0],
                    ver2Key[1],
                    ver2Key[2],
                    ver2Key[3]);

            Arrays.fill(queryResultBuffer, (byte) 0);
            queryResultBufferCnt = 0;
            write(cmd, "GBK");
            while (resendcnt-- > 0) {
                verStr = new String(queryResultBuffer);
                if (verStr.contains("[") && verStr.contains("\r\n")) {
                    break;
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


            // Round two only checks for a bracketed line ending in CRLF and the absence of FAIL.
            return (verStr.contains("[") && verStr.contains("\r\n")) && !verStr.contains("FAIL");

        }
        return false;
    }

    /**
     * Uploads a monochrome BMP named after the ID plus .BMP: a DOWNLOAD header with the byte
     * count, then the raw bytes; drawDownloadedBitmap and getBitmapList use the same name.
     */
    public void downloadBitmap(Bitmap bitmap, int bitmapId) {
        String filename = bitmapId + ".BMP";
        byte[] bits = BmpUtil.changeToMonochromeBitmap(bitmap, false);
        String cmd = "";
        cmd += "DOWNLOAD F,\"" + filename + "\"," + bits.length + ",";
        write(cmd);
        write(bits);
    }

    @Override
    public void drawBarCode(String content, int xStart, int yStart, int width, int height, int barCodeType, int direction) {
        // A BC- prefix asks for a centered barcode and is stripped before encoding.
        if (content.startsWith("BC-")) {
            drawBarCodeFunc(content.substring(3), xStart, yStart, width, height, true, direction);
        } else {
            drawBarCodeFunc(content, xStart, yStart, width, height, false, direction);
        }
    }

    @Override
    public void drawDashLine(int xStart, int yStart, int xEnd, int yEnd, int w, int s, int type, int linewidth) {

    }

    /**
     * Places a bitmap stored by downloadBitmap; only the position is divided by rate.
     */
    public void drawDownloadedBitmap(int bitmapId, int xStart, int yStart) {
        String xpath = bitmapId + ".BMP";
        String cmd = "PUTBMP " + (int) (xStart / rate) + "," + (int) (yStart / rate) + ",\"" + xpath + "\"\r\n";
        write(cmd);
    }

    @Override
    public void drawImage(Bitmap image, int xStart, int yStart) {
        // Shrinks the bitmap by rate, then sends it at one bit per pixel with each row padded to
        // whole bytes: a scaled width of 100 gives 13 bytes per row.
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int imageW = (int) (imageWidth / rate);
        int imageH = (int) (imageHeight / rate);
        image = ImageUtils.resizeImage(image, imageW, imageH);
        int size = image.getWidth() % 8 == 0 ? image.getWidth() / 8 : (image.getWidth() / 8 + 1);
        int vs = image.getHeight();
        byte[] codecontent =
                ImageUtils.getCompressedBinaryzationBytes(image, true);
        drawImageWithBitArray(codecontent, size, imageH, xStart, yStart);
    }

    /**
     * width is bytes per row, not pixels; the CG header, raw bits and closing CRLF go out back to
     * back in that order.
     */
    public void drawImageWithBitArray(byte[] bitmapArray, int width, int height, int startX, int startY) {
        String xStr = "CG " + width + " " + height + " " + (int) (startX / rate) + " " + (int) (startY / rate) + " ";
        write(xStr, "GBK");
        write(bitmapArray);
        write("\r\n", "GBK");
    }

    @Override
    public void drawLine(int linetype, int x1, int y1, int x2, int y2, int width) {
        x1 /= rate;
        y1 /= rate;
        x2 /= rate;
        y2 /= rate;
        // Horizontal lines thinner than 5 get 2 more, so width 3 becomes 5; vertical and sloped
        // lines keep their width.
        if (y1 == y2 && width < 5) {
            width += 2;
        }
        String xStr = String.format("LINE %d %d %d %d %d\r\n", x1, y1, x2, y2, width);
        write(xStr, "GBK");
    }

    @Override
    public void drawQRCode(String content, int xStart, int yStart, int size, int codeType, int correctLv, int direction) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        xStart /= rate;
        yStart /= rate;
        size /= rate;
        String levels = "";
        // Levels 0 to 2 map to L, M and Q; any other value, negatives included, gives H.
        switch (correctLv) {
            case 0:// 纠错等级L
                levels = "L";
                break;
            case 1: // 纠错等级M
                levels = "M";
                break;
            case 2: // 纠错等级Q
                levels = "Q";
                break;
            default: // 纠错等级H
                levels = "H";
                break;
        }

        // At rate 1.2, x 121, y 61, size 7 and level 1 send BARCODE QR 100 50 M 2 U 5, then MA,
        // and the content, then ENDQR.
        String xStr = String.format("BARCODE QR %d %d M %d U %d\r\n", xStart, yStart, 2, size);
        xStr += String.format("%sA,%s\r\n", levels, content);
        xStr += "ENDQR\r\n";
        write(xStr, "GBK");
    }

    @Override
    public void drawRect(int nFontSize, int x1, int y1, int x2, int y2, int nWidth) {
        // All four corners and the line width are divided by rate before BOX is built.
        String cmd = "BOX " + (int) (x1 / rate) + " " + (int) (y1 / rate) + " " + (int) (x2 / rate) + " " + (int) (y2 / rate) + " " + (int) (nWidth / rate) + "\r\n";
        write(cmd, "GBK");
    }

    @Override
    public void drawRectFill(int nFontSize, int x1, int y1, int x2, int y2) {
        // Fills by drawing one horizontal line along y1 whose width is the scaled height: y1 0 and
        // y2 61 at rate 1.2 give width 50, and only widths under 5 get drawLine's extra 2.
        drawLine(nFontSize, x1, y1, x2, y1, (int) ((y2 - y1) / rate));
    }

    @Override
    public void drawText(String content, int xStart, int yStart,
                         int nType, int textSize, int textStyle, int angle) {


        // The scaled size only reaches the bitmap-font branches; the prefixed vector branches use
        // the configured sizes instead.
        textSize = (int) (textSize / rate);
        xStart /= rate;
        yStart /= rate;

        // Prefixes are checked in this order: SF- centered at ts_sf; SF1- and SF2- centered on
        // template 0, else left; SL and SC placeholders left and centered at scale * 8; BC-
        // centered bitmap; anything else left bitmap.
        if (content.startsWith("SF-")) {
            drawTextFunc(content.substring(3), xStart, yStart, FONT_VECTOR, ts_sf, textStyle, true, angle);
        } else if (content.startsWith("SF1-")) {
            content = content.substring(4);
            if (isWid40()) {
                drawTextFunc(content, xStart, yStart, FONT_VECTOR, ts_sf1_center_40, textStyle, true, angle);
            } else {
                drawTextFunc(content, xStart, yStart, FONT_VECTOR, ts_sf1_left_40, textStyle, false, angle);
            }
        } else if (content.startsWith("SF2-")) {
            content = content.substring(4);
            if (isWid40()) {
                // Text longer than 4 characters drops the size by 5: on template 0 with default
                // sizes, ABCDE uses 38 - 5 = 33.
                int tmp = content.length() > 4 ? ts_sf2_center_40 - 5 : ts_sf2_center_40;
                drawTextFunc(content, xStart, yStart, FONT_VECTOR, tmp, textStyle, true, angle);
            } else {
                int tmp = content.length() > 4 ? ts_sf2_left_40 - 5 : ts_sf2_left_40;
                drawTextFunc(content, xStart, yStart, FONT_VECTOR, tmp, textStyle, false, angle);
            }
        } else if (PlaceholderUtil.isContainSLPlaceholder(content)) {
            String scaleStr = PlaceholderUtil.getSLPlaceholder(content);
            content = content.replace(scaleStr, "");

            // The placeholder is removed from the text and its scale must parse as an integer,
            // else parseInt throws NumberFormatException; scale 3 gives size 24.
            int scale = Integer.parseInt(PlaceholderUtil.getScaleFromSLPlaceHolder(scaleStr));
            int fontSize = scale * 8;//倍数 乘8
            drawTextFunc(content, xStart, yStart, FONT_VECTOR, fontSize, textStyle, false, angle);
        } else if (PlaceholderUtil.isContainSCPlaceholder(content)) {
            String scaleStr = PlaceholderUtil.getSCPlaceholder(content);
            content = content.replace(scaleStr, "");

            int scale = Integer.parseInt(PlaceholderUtil.getScaleFromSCPlaceHolder(scaleStr));
            int fontSize = scale * 8;//倍数 乘8
            drawTextFunc(content, xStart, yStart, FONT_VECTOR, fontSize, textStyle, true, angle);
        } else if (content.startsWith("BC-")) {

            drawTextFunc(content.substring(3), xStart, yStart, FONT_BITMAP, textSize, textStyle, true, angle);
        } else {
            drawTextFunc(content, xStart, yStart, FONT_BITMAP, textSize, textStyle, false, angle);
        }


    }

    @Override
    public void feedToNextLabel() {
        String cmd = "HOME\r\n";
        write(cmd);
    }

    /**
     * Asks the printer to echo STARTFILES, list its files and echo ENDFILES, then keeps the .BMP
     * names from the FLASH: section, which ends at CARD: or, when that is absent, at ENDFILES. A
     * timeout or missing end returns an empty list.
     */
    public List<String> getBitmapList() {
        List<String> b_list = new LinkedList<String>();

        Arrays.fill(queryResultBuffer, (byte) 0);
        queryResultBufferCnt = 0;

        String cmd = "OUT \"STARTFILES\"\r\nFILELIST\r\nOUT \"ENDFILES\"\r\n";

        write(cmd, "GBK");
        String verStr = "";
        int resendcnt = 5;
        while (resendcnt-- > 0) {
            verStr = new String(queryResultBuffer);
            if (verStr.contains("STARTFILES") && verStr.contains("ENDFILES")) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!(verStr.contains("STARTFILES") && verStr.contains("ENDFILES"))) {
            return b_list;
        }

        int start = verStr.indexOf("FLASH:") + 6;
        int end = verStr.indexOf("CARD:", start);
        if (end < 0) {
            end = verStr.indexOf("ENDFILES", start);
        }
        if (end < 0) {
            return b_list;
        }
        verStr = verStr.substring(start, end);
        // Lines are split on CRLF and kept only when they end exactly in .BMP.
        String[] str_files = verStr.split("\r\n");
        for (String s : str_files) {
            if (s.endsWith(".BMP")) {
                b_list.add(s);
            }
        }

        return b_list;
    }

    @Override
    public String getFirmwareVersion() {
        // Returns the text after Ver= up to the next CRLF, so a reply Ver=ABC plus CRLF gives ABC;
        // an empty string when no such reply arrives within about half a second.
        String verStr = null;

        Arrays.fill(queryResultBuffer, (byte) 0);
        queryResultBufferCnt = 0;
        String cmd = "OUT \"Ver=\";_VERSION$\r\n";

        write(cmd, "GBK");
        int resendcnt = 5;

        while (resendcnt-- > 0) {
            verStr = new String(queryResultBuffer);
            if (verStr.contains("Ver=") && verStr.contains("\r\n")) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (verStr.contains("Ver=") && verStr.contains("\r\n")) {
            verStr = verStr.substring(verStr.indexOf("Ver=") + 4, verStr.indexOf("\r\n", verStr.indexOf("Ver=") + 4));
        } else {
            verStr = "";
        }

        return verStr;
    }

    @Override
    public int getPrintStatus() {
        // Status frames arrive on the reader thread, so this waits up to about 500 ms for
        // updatePrinterStatus to set the flag; with no new frame it reads whatever printerConfig
        // last held.
        String cmd = "MILAVAN_REPORT\r\n";
        int status = 0;
        write(cmd);
        // 打印上报消息是通过异步接受,同步返回之前要等待上报消息
        int resendcnt = 5;
        while (resendcnt-- > 0) {
            if (printerConfigUpdated) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cleared so the next call waits for a fresh report.
        printerConfigUpdated = false;
        // Priority is carriage open 1, no paper 2, over temperature 3, else 0, so an open carriage
        // with no paper reports 1.
        if (printerConfig.isCarriageOpen()) {
            status = 1;
        } else if (printerConfig.isLackPaper()) {
            status = 2;
        } else if (printerConfig.isOverTemperature()) {
            status = 3;
        }
        return status;
    }

    /**
     * Same report request and wait as getPrintStatus; returns the shared bean, which the reader
     * thread keeps changing in place.
     */
    public PrinterConfigBean getPrinterConfig() {
        String cmd = "MILAVAN_REPORT\r\n";
        write(cmd);
        int resendcnt = 5;
        while (resendcnt-- > 0) {
            if (printerConfigUpdated) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        printerConfigUpdated = false;
        return printerConfig;
    }

    @Override
    public String getSN() {
        // Same clear, send and poll pattern as getFirmwareVersion, returning the text after SN= up
        // to CRLF, or an empty string on timeout.
        Arrays.fill(queryResultBuffer, (byte) 0);
        queryResultBufferCnt = 0;
        String sn = null;
        String cmd = "OUT \"SN=\";_SERIAL$\r\n";

        write(cmd, "GBK");
        int resendcnt = 5;

        String verStr = null;
        while (resendcnt-- > 0) {
            verStr = new String(queryResultBuffer);
            if (verStr.contains("SN=") && verStr.contains("\r\n")) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (verStr.contains("SN=") && verStr.contains("\r\n")) {
            sn = verStr.substring(verStr.indexOf("SN=") + 3, verStr.indexOf("\r\n", verStr.indexOf("SN=") + 3));
        } else {
            sn = "";
        }

        return sn;
    }

    @Override
    public boolean init() {
        // Authentication runs twice, each with a new challenge; the first result is only logged
        // and the second is returned.
        boolean ret = cert();
        PrintLog.i("XprinterMobile","Cert1:"+ret);
        ret = cert();
        PrintLog.i("XprinterMobile","Cert2B:"+ret);
        return ret;
    }

    @Override
    public void print() {
        // The success callback fires as soon as PRINT is written, not when the printer reports
        // back.
        String cmd = "PRINT\r\n";
        write(cmd, "GBK");
        mPrintListener.onPrintSuccess();
    }


    /**
     * Runs on the reader thread: type 1 refreshes printerConfig, type 2 reports a finished job,
     * other types are dropped.
     */
    void rcvFunc(int type, byte[] dat) {
        switch (type) {
            case 1:
                updatePrinterStatus(dat);
                break;
            case 2:
                reportPrintResult(dat);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPage(int nWidth, int nHeight, final int nPageOrientation) {
        // Opens a page with SHIFT 0,0, a ! header carrying the scaled height, PW with the scaled
        // width, then PRINT-ORIENT 0 for orientation 0 and 1 for any other value.
        StringBuffer sbCmd = new StringBuffer();
        sbCmd.append("SHIFT 0,0" + "\r\n");
        sbCmd.append("! 0 200 200 " + (int) (nHeight / rate) + " 1 " + "\r\n");
        sbCmd.append("PW " + (int) (nWidth / rate) + "\r\n");
        if (nPageOrientation == 0) {
            sbCmd.append("PRINT-ORIENT 0" + "\r\n");
        } else {
            sbCmd.append("PRINT-ORIENT 1" + "\r\n");
        }
        write(sbCmd.toString(), "GBK");
    }


    /**
     * 设置打印机打印配置
     */
    @Override
    public void setPrintConfig(PrinterConfig config) {
        // A null config changes nothing here. Template types other than 0, 1 and 2 leave
        // print_rate as it was, though rate is still recomputed; template 0 gives about 1.8, so x
        // 100 becomes 55.
        super.setPrintConfig(config);
        if (config != null) {
            switch (config.templateType) {
                case 1:
                    print_rate = 60f;
                    break;
                case 2:
                    print_rate = 72f;
                    break;
                case 0:
                    print_rate = 40f;
                    break;
            }
            // Later drawing calls use the new divisor; commands already written keep the old one.
            rate = 72f / print_rate;

            ts_sf = config.ts_sf;
            ts_sf_letter = config.ts_sf_letter;
            ts_sf1_center_40 = config.ts_sf1_center_40;
            ts_sf1_left_40 = config.ts_sf1_left_40;
            ts_sf2_center_40 = config.ts_sf2_center_40;
            ts_sf2_left_40 = config.ts_sf2_left_40;
        }

    }

    @Override
    public void updateFirmware(File file, IUpdateProgress progress) {
        boolean ret = true;

        InputStream is = null;
        try {
            // Sends the file in 4096-byte chunks and reports sent bytes * 100 / file length after
            // each: a 10,000-byte file reports 40, 81 and 100. A failed write ends the loop early.
            byte[] buffer = new byte[1024 * 4];

            long file_len = file.length();
            int len;
            long writelen = 0;

            is = new FileInputStream(file);
            while ((len = is.read(buffer)) != -1) {
                writelen += len;
                boolean sts = write(buffer, 0, len);
                if (!sts) {
                    break;
                }
                int val = (int) (writelen * 100 / file_len);
                progress.onProgress(val);

            }
            // 读到文件末尾才算写入成功
            if (len == -1) {
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ret) {
            progress.onFail();
        } else {
            progress.onProgress(100);
        }
        try {
            // The stream is closed after the final progress callback, whether or not reading
            // threw.
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void print(int nAsyncJobID) {
        // Prints under a job ID; unlike print(), no listener callback is made here.
        String cmd = "PRINTID " + nAsyncJobID + "\r\n";
        write(cmd, "GBK");
    }


    @Override
    public void drawImage(Bitmap image, int xStart, int yStart, int drawW, int drawH) {
        // Resizes to the requested size first, then the other overload divides by rate again:
        // drawW 121 at rate 1.2 ends 100 pixels wide.
        image = ImageUtils.resizeImage(image, drawW, drawH);
        drawImage(image, xStart, yStart);
    }

    @Override
    public void drawImage(Bitmap image, int xStart, int yStart, int imageWidthSize) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int imageW = (int) (imageWidth / rate);
        int imageH = (int) (imageHeight / rate);
        image = ImageUtils.resizeImage(image, imageW, imageH);
        // Same scaling as drawImage, but the bits come from the quick encoder with imageWidthSize
        // and the row count from getCropHeight instead of the scaled height.
        int size = (image.getWidth() + 7) / 8;
        byte[] codecontent = ImageUtils.getCompressedBinaryzationBytesQuick(image, imageWidthSize, true);
        int height = ImageUtils.getCropHeight(image);
        drawImageWithBitArray(codecontent, size, height, xStart, yStart);
    }


}
