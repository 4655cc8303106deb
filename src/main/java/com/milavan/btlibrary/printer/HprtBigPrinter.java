/*
 * Drives a Bluetooth label printer through the socket handed to AbsPrinter, turning layout calls
 * into text commands (TEXT, BARCODE, LINE, BOX, FORM, PRINT) and raw byte commands, and reading
 * device data by writing a query and reading the reply with read(). Most draw calls divide their
 * coordinates by rate, which setPrintConfig sets to 72 / print_rate from the template type, so one
 * 72-based layout is shrunk to the 40, 60 or 72 page. A page is opened with setPage, filled with
 * draw calls and ended with print() or print(copies). Query replies go to hex text through
 * bytetohex, are split, and the last piece is turned back into bytes with HexToByte. setCheck runs
 * a two-step challenge with the printer, and setPrintListener starts a thread that waits for a
 * print result frame. The isOK flag is cleared while getMachineCode, getFirmwareVersion and
 * sendUpdateToPrint are busy.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.interfaces.IUpdateProgress;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.PlaceholderUtil;
import com.milavan.btlibrary.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class HprtBigPrinter extends AbsPrinter {


    private static boolean authStatus= false;
    private final String SN_HEAD = "";
    private final String VERSION_HEAD = "";
    private final String AandID_HEAD = "";
    private final String BandID_HEAD = "";
    private final String PrinterStatus_HEAD = "";
    private final String BitmapList_HEAD = "";
    private final String BitmapDownload_HEAD = "";
    /**
     * Set by setPage; print() and print(copies) read it to choose POPRINT when it is 1 and PRINT
     * otherwise, so setPage must run before printing.
     */
    protected int mOrientation;

    /**
     * Divisor applied to layout coordinates; setPrintConfig recomputes it as 72 / print_rate,
     * giving 1.8 for a 40 page, 1.2 for a 60 page and 1.0 for a 72 page. The default 1.2 matches
     * the default print_rate of 60.
     */
    private float rate = 1.2f;
    /**
     * Page width in template units; setPage sends a fixed width of 576 when it is 60, and centred
     * commands send 8 * print_rate, which for 60f is concatenated as 480.0.
     */
    private float print_rate = 60f;//页面宽度
    int number = 0;
    /**
     * Cleared while a blocking exchange runs and set back by getMachineCode and getFirmwareVersion
     * on each exit path; setPrintListener also sets it to true.
     */
    public boolean isOK = true;
    public boolean isFrist = true;

    private float offect = 0;
    private String TAG = "PrinterManager";

    /**
     * Default magnifications for font sizes 64 and 72 per page template; setPrintConfig overwrites
     * all four from the PrinterConfig, and getScale reads the three 72 values.
     */
    private byte scale_64_60 = 4;
    private byte scale_72_40 = 5;
    private byte scale_72_60 = 6;//默认字号和倍率
    private byte scale_72_80 = 3;

    public HprtBigPrinter(BluetoothSocket socket) {
        super(socket);
    }

    /**
     * Sends the three bytes 0x1D 0x79 and the density; the cast keeps only the low 8 bits, so 300
     * is sent as 44.
     */
    public void setPrintDensity(int ddd) {
        byte [] density = new byte[]{0x1D, 0x79, (byte) ddd};
        write(density);
    }

    /**
     * Clears isOK and waits one second before the query so the link is quiet, then reads the reply
     * with read(2). An empty reply gives an empty string; otherwise the reply text loses its last
     * character before being returned.
     */
    public String getMachineCode() {
        isOK = false;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        write(CommandConfig.commandMachineCode);
        byte[] readResult = read(2);
        isOK = true;
        if(CollectionUtils.isEmpty(readResult)){
            return "";
        }
        String version = new String(readResult);
        version = version.substring(0, version.length() - 1);
        return version;
    }

    /**
     * Result codes for setCheck and checkBandID: 0 means the whole exchange passed, each negative
     * value names the step that failed. -1 is not produced by either method.
     */
    public class CheckErrorCode {
        public static final int CHECK_OK = 0;
        public static final int GET_SN_ERROR = -2;
        public static final int GET_A_ID_TIMEOUT = -3;
        public static final int ANALYZE_A_ID_ERROR = -4;
        public static final int CHECK_A_ID_ERROR = -5;
        public static final int ANALYZE_B_ID_ERROR = -6;
        public static final int GET_B_ID_TIMEOUT = -7;
        public static final int CHECK_B_ID_ERROR = -8;
    }

    /*
     * 获取支持图片列表
     * */
    public BitmapBeen getBitmapDownload() {

        // Sends the bitmap list query. If the first reply splits into one piece only, a second
        // read is tried once; the last piece is decoded from hex and must hold at least two bytes:
        // the total slot count and the number of downloaded bitmaps.
        write(CommandConfig.commandBitmapList);
        byte[] readResult = read(2);
        if (CollectionUtils.isEmpty(readResult)) {
            return null;
        }
        String hexString = bytetohex(readResult);
        String[] datas = hexString.split("");
        if (datas.length == 1) {

            byte[] readResult2 = read(2);
            if (CollectionUtils.isEmpty(readResult2)) {
                return null;
            }
            hexString = bytetohex(readResult2);
            datas = hexString.split("");
            if (datas.length == 1) {
                return null;
            }
        }

        String data = datas[datas.length - 1];
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        byte[] result = HexToByte(data);
        if (result == null || result.length < 2) {
            return null;
        }
        BitmapBeen bitmapBeen = new BitmapBeen();
        // Masking with 0xff reads both counts as unsigned, so a byte 0xC8 gives 200 rather than
        // -56.
        int total = (result[0]) & 0xff;
        int downloadNumber = (result[1]) & 0xff;
        bitmapBeen.total = total;
        bitmapBeen.downloadNumber = downloadNumber;
        int allLength = result.length;
        if (allLength == 2) {
            return bitmapBeen;
        }
        int length = 2;
        // After the two count bytes the reply must be whole 5-byte records of a bitmap number and
        // four CRC bytes; 12 bytes give two records, while 9 bytes leave 7, which is not a
        // multiple of 5, so null is returned.
        if ((allLength - length) % 5 != 0) {
            return null;
        }
        List<BitmapBeen.BitmapList> resultList = new ArrayList<>();
        for (int i = length; i < allLength; i += 5) {
            BitmapBeen.BitmapList bitmapList = new BitmapBeen.BitmapList();
            bitmapList.bitmapNumber = (result[i]) & 0xff;
            bitmapList.bitmapCRC = new byte[]{result[i + 1], result[i + 2], result[i + 3], result[i + 4],};
            resultList.add(bitmapList);
        }
        bitmapBeen.bitmapLists = resultList;
        return bitmapBeen;
    }

    /**
     * 匹配设备状态
     *
     * @return 打印机返回的状态码，读取失败时为 -1
     */
    @Override
    public int getPrintStatus() {
        // Uses the same two-try read as getBitmapDownload; any empty reply, single piece or
        // decoded result shorter than two bytes yields -1.
        write(CommandConfig.commandPrinterStatus);
        byte[] readResult = read(2);
        if (CollectionUtils.isEmpty(readResult)) {
            return -1;
        }
        String[] datas = bytetohex(readResult).split("");
        if (datas.length == 1) {

            byte[] readResult2 = read(2);
            if (CollectionUtils.isEmpty(readResult2)) {
                return -1;
            }
            datas = bytetohex(readResult2).split("");
            if (datas.length == 1) {
                return -1;
            }
        }

        String data = datas[datas.length - 1];
        byte[] result = HexToByte(data);
        if (result == null || result.length < 2) {
            return -1;
        }
        // Only the first decoded byte is the status; the 0xff mask keeps it in 0 to 255, so a
        // status byte can never be mistaken for the -1 failure value.
        return (result[0]) & 0xff;
    }

    /*
     * 初始化 成功
     * */
    @Override
    public boolean init() {
        return true;
    }

    @Override
    public String getSN() {
        // The reply must be at least 16 bytes (0x10); the first and the last byte are dropped, so
        // an 18-byte reply yields a 16-character serial.
        write(new byte[]{});
        byte[] readData = read(2);
        if(CollectionUtils.isEmpty(readData)||readData.length<0x10){
            return "";
        }
        byte[] strBuffer = Arrays.copyOfRange(readData, 1, readData.length-1);
        return new String(strBuffer);
    }

    /*
     * 获取设备 ID
     * */
    public String getDeviceID() {
        // Unlike getPrintStatus this takes a single read with no second try. The decoded ID is cut
        // to 32 characters, and setCheck accepts only an ID of exactly 32.
        write(CommandConfig.commandSN);
        byte[] readResult = read(2);
        if (CollectionUtils.isEmpty(readResult)) {
            return "";
        }
        String hexString = bytetohex(readResult);
        String[] datas = hexString.split("");
        String data = datas[datas.length - 1];
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String deviceID = new String(HexToByte(data));
        if (TextUtils.isEmpty(deviceID)) {
            return "";
        }
        return (deviceID.length() > 32) ? deviceID.substring(0, 32) : deviceID;
    }

    /*
     * 获取版本号
     * */
    public String getVersion() {
        // Single read; the last split piece is decoded from hex and returned as text, with an
        // empty string for any empty step.
        write(CommandConfig.commandVersion);
        byte[] readResult = read(2);
        if (CollectionUtils.isEmpty(readResult)) {
            return "";
        }
        String[] datas = bytetohex(readResult).split("");
        String data = datas[datas.length - 1];
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String version = new String(HexToByte(data));
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        return version;
    }


    /*
     * 获取固件版本号  成功：返回版本
     * */
    @Override
    public String getFirmwareVersion() {
        // Clears isOK and waits one second before querying. If the hex form of the first reply
        // does not begin with the expected prefix, one more read is taken and checked the same
        // way. Every return path, including the catch, sets isOK back to true.
        try {
            isOK = false;
            Thread.sleep(1000);
            boolean isSuccess = write(new byte[]{});
            if (!isSuccess) {
                isOK = true;
                return "";
            }
            byte[] readResult = read(2);
            if (readResult == null || readResult.length == 0) {
                isOK = true;
                return "";
            }
            String responseJSON = bytetohex(readResult);
            if (!responseJSON.startsWith("")) {
                readResult = read(2);
                if (readResult == null || readResult.length == 0) {
                    isOK = true;
                    return "";
                }
                responseJSON = bytetohex(readResult);
                if (!responseJSON.startsWith("")) {
                    isOK = true;
                    return "";
                }
            }

            isOK = true;
            String version = new String(readResult);
            // The first and the last character of the raw reply text are framing and are stripped,
            // so a reply of n characters yields n - 2.
            version = version.substring(1, version.length() - 1);
            return version;
        } catch (Exception e) {
            isOK = true;
            return "";
        }


    }

    /**
     * @return CheckErrorCode 中的结果码
     */
    public int setCheck() {
        // Order matters: the 32-character device ID is needed first because both digests are
        // computed from it, the A exchange must pass before the B value it returns is used, and
        // the B digest is then sent by checkBandID, whose code becomes the result.
        String mDeviceID = getDeviceID();

        if (TextUtils.isEmpty(mDeviceID) || mDeviceID.length() != 32) {
            return CheckErrorCode.GET_SN_ERROR;
        }
        // Math.random() is in [0, 1), so 1 + random * 100 lies in [1, 101) and the cast gives a
        // challenge between 1 and 100.
        int vetify = (int) (1 + Math.random() * (100 - 1 + 1));
        byte[] number = intTobyte(vetify);
        write(mergeBytes(CommandConfig.commandA, number));
        byte[] readResult = read(3);
        if (CollectionUtils.isEmpty(readResult)) {
            return CheckErrorCode.GET_A_ID_TIMEOUT;
        }

        String[] datas = bytetohex(readResult).split("");
        String data = datas[datas.length - 1];
        if (TextUtils.isEmpty(data)) {
            return CheckErrorCode.ANALYZE_A_ID_ERROR;
        }
        byte[] results = HexToByte(data);
        // The A reply needs at least 26 bytes: bytes 0 to 15 hold the value compared with the
        // local digest and bytes 22 to 25 hold the B value; bytes 16 to 21 are not read.
        if (results == null || results.length < 26) {
            return CheckErrorCode.ANALYZE_A_ID_ERROR;
        }
        byte[] mNandID = new byte[16];
        byte[] mBID = new byte[4];

        System.arraycopy(results, 0, mNandID, 0, 16);
        System.arraycopy(results, 22, mBID, 0, 4);


        byte[] reserlt = md5.chackAandID(number, mDeviceID);
        if (reserlt == null || reserlt.length != 16) {
            return CheckErrorCode.ANALYZE_A_ID_ERROR;
        }

        // Passes when the hex of the 16-byte local digest appears anywhere in the hex of the
        // printer's first 16 bytes; with equal lengths that means the two match.
        if (!bytetohex(mNandID).contains(bytetohex(reserlt))) {
            return CheckErrorCode.CHECK_A_ID_ERROR;
        }
        reserlt = md5.chackAandID(mBID, mDeviceID);

        if (reserlt == null || reserlt.length != 16) {
            return CheckErrorCode.ANALYZE_B_ID_ERROR;
        }

        return checkBandID(reserlt);


    }

    /**
     * Sends the B digest after commandBandID and reads with read(3). An empty reply, an empty last
     * piece or fewer than two decoded bytes all return GET_B_ID_TIMEOUT.
     */
    private int checkBandID(byte[] message) {

        write(mergeBytes(CommandConfig.commandBandID, message));
        byte[] readResult = read(3);
        if (CollectionUtils.isEmpty(readResult)) {
            return CheckErrorCode.GET_B_ID_TIMEOUT;
        }

        String[] datas = bytetohex(readResult).split("");
        String data = datas[datas.length - 1];
        if (TextUtils.isEmpty(data)) {
            return CheckErrorCode.GET_B_ID_TIMEOUT;
        }
        byte[] results = HexToByte(data);
        if (results == null || results.length < 2) {
            return CheckErrorCode.GET_B_ID_TIMEOUT;
        }

        // 打印机应答 "OK"
        if (results[0] == 79 && results[1] == 75) {
            return CheckErrorCode.CHECK_OK;
        }
        return CheckErrorCode.CHECK_B_ID_ERROR;
    }

    /**
     * @param width  页面宽度(标签的宽度）
     * @param height 每张标签的高度
     * @param ori    打印方向，1 时使用 POPRINT，其余使用 PRINT
     */
    @Override
    public void setPage(int width, int height, int ori) {
        // Sends the label height scaled by rate with a trailing count of 1, then the width. On a
        // 60 page the width is always 576; otherwise it is width / rate, so 576 on a 40 page (rate
        // 1.8) becomes 320, and a height of 480 on a 60 page is sent as 400.
        float bitmap_rate = rate;
        mOrientation = ori;
        write((int) (height / bitmap_rate) + " 1\r\n");
        width = (int) (print_rate == 60 ? 576 : width / bitmap_rate);
        write(width + "\r\n");
    }

    /**
     * @param x      起点X坐标
     * @param y      起点Y坐标
     * @param width
     * @param height
     * @param fontHeight  条码类型
     * @param rotation   0是0度，90是90度，180是180度，270是270度
     */
    @Override
    public void drawBarCode(String content, int x, int y, int width, int height, int fontHeight, int rotation) {
        // Content starting with the centre marker loses the marker and is drawn by
        // drawBarCodeCenter; all other content is scaled here. Empty content returns without
        // writing anything.
        if (!TextUtils.isEmpty(content) && content.startsWith("")) {
            content = content.replace("", "");
            drawBarCodeCenter(content, x, y, width, height, fontHeight, rotation);
        } else {
            float rate = this.rate;
            x = (int) (x / rate);
            y = (int) (y / rate);
            width = (int) (width / rate);
            height = (int) (height / rate);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            try {
                // The measured barcode width moves the origin for rotations 180 and 270; 90 and
                // 270 switch to the vertical command, and any other rotation keeps the horizontal
                // command at the scaled point.
                int realBarcodeWidth = ParseXml.getBarcodeWidth(content, height);
                String zplBarCodeType = CommonCommand.BARCODE;
                switch (rotation) {
                    case 0:
                        break;
                    case 90:
                        zplBarCodeType = CommonCommand.VBARCODE;
                        break;
                    case 180:
                        x -= realBarcodeWidth;
                        y -= width;
                        break;
                    case 270:
                        y += realBarcodeWidth;
                        x -= width;
                        zplBarCodeType = CommonCommand.VBARCODE;
                        break;
                }
                String type;
                // fontHeight chooses the symbology from 0 to 8; any other value falls back to Code
                // 128.
                switch (fontHeight) {
                    case 0:
                        type = CommonCommand.CODE128;
                        break;
                    case 1:
                        type = CommonCommand.CODE39;
                        break;
                    case 2:
                        type = CommonCommand.CODE93;
                        break;
                    case 3:
                        type = CommonCommand.CODABAR;
                        break;
                    case 4:
                        type = CommonCommand.EAN8;
                        break;
                    case 5:
                        type = CommonCommand.EAN13;
                        break;
                    case 6:
                        type = CommonCommand.UPCA;
                        break;
                    case 7:
                        type = CommonCommand.UPCE;
                        break;
                    case 8:
                        type = CommonCommand.I2OF5;
                        break;
                    default:
                        type = CommonCommand.CODE128;
                        break;
                }
                // The line is command, symbology, height, 1, width, x, y and content; any
                // exception while measuring or writing is dropped and nothing is sent.
                write(zplBarCodeType + " " + type + " " + height + " 1 " + width + " " + x + " " + y + " " + content + "\r\n");
            } catch (Exception e) {
            }
        }
    }

    /**
     * The x argument is ignored: the command always carries 0 for x and the printer places the
     * code inside a CENTER block of width 8 * print_rate. Rotation 180 shifts only y by the width
     * and 270 shifts y by the measured barcode width.
     */
    public void drawBarCodeCenter(String content, int x, int y, int width, int height, int fontHeight, int rotation) {

        float rate = this.rate;
        y = (int) (y / rate);
        width = (int) (width / rate);
        height = (int) (height / rate);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            int realBarcodeWidth = ParseXml.getBarcodeWidth(content, height);
            String zplBarCodeType = CommonCommand.BARCODE;
            switch (rotation) {
                case 0:
                    break;
                case 90:
                    zplBarCodeType = CommonCommand.VBARCODE;
                    break;
                case 180:
                    y -= width;
                    break;
                case 270:
                    y += realBarcodeWidth;
                    zplBarCodeType = CommonCommand.VBARCODE;
                    break;

            }
            String type;
            switch (fontHeight) {
                case 0:
                    type = CommonCommand.CODE128;
                    break;
                case 1:
                    type = CommonCommand.CODE39;
                    break;
                case 2:
                    type = CommonCommand.CODE93;
                    break;
                case 3:
                    type = CommonCommand.CODABAR;
                    break;
                case 4:
                    type = CommonCommand.EAN8;
                    break;
                case 5:
                    type = CommonCommand.EAN13;
                    break;
                case 6:
                    type = CommonCommand.UPCA;
                    break;
                case 7:
                    type = CommonCommand.UPCE;
                    break;
                case 8:
                    type = CommonCommand.I2OF5;
                    break;
                default:
                    type = CommonCommand.CODE128;
                    break;
            }
            write("CENTER " + 8 * print_rate + "\r\n");
            write(zplBarCodeType + " " + type + " " + height + " " + "1" + " " + width + " " + 0 + " " + y + " " + content + "\r\n");
            // LEFT restores left alignment so later commands are not centred too.
            write("LEFT\r\n");
        } catch (Exception e) {
        }

    }

    @Override
    public void drawDashLine(int x1, int y1, int x2, int y2, int width, int dType, int inverse, int dashLength) {

    }

    /**
     * 画直线
     *
     * @param inverse 是否反白
     * @param x       起点X坐标
     * @param y       起点Y坐标
     * @param endX    终点X坐标
     * @param endY    终点Y坐标
     * @param width   线宽
     */
    @Override
    public void drawLine(final int inverse, int x, int y, int endX, int endY, int width) {
        // The start and end points are divided by rate, but the line width is passed unscaled;
        // when inverse is non-zero an inverted band is drawn over the scaled line.
        float rate = this.rate;
        int x2 = (int) (x / rate);
        int y2 = (int) (y / rate);
        int width2 = (int) (endX / rate);
        int height2 = (int) (endY / rate);
        try {
            doLine(x2, y2, width2, height2, width);
            if (inverse != 0) {
                inverseLine(x2, y2, width2, height2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a band around the segment: the bounding box is widened by 10 on the left, top and
     * right, left and top are held at 0 or more, and the height is the vertical span plus 20. For
     * (30,50) to (200,50) it sends left 20, top 40, right 210, top 40 and height 20.
     */
    private void inverseLine(int x1, int y1, int x2, int y2) {
        int left = x1 < x2 ? x1 : x2;
        int top = y1 < y2 ? y1 : y2;
        int rightX = x1 <= x2 ? x2 : x1;
        int bottomY = y1 <= y2 ? y2 : y1;
        left -= 10;
        left = (left < 0) ? 0 : left;
        top -= 10;
        top = (top < 0) ? 0 : top;
        rightX += 10;
        int y = (top < 0) ? 0 : top;
        int height = 20 + bottomY - (y1 < y2 ? y1 : y2);
        write("INVERSE-LINE " + left + " " + top + " " + rightX + " " + y + " " + height + "\r\n");
    }

    /**
     * Writes LINE with coordinates in printer units as given; callers must scale first, as
     * drawLine does.
     */
    private void doLine(int x1, int y1, int x2, int y2, int width) {
        write("LINE " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + width + "\r\n");
    }

    @Override
    public void feedToNextLabel() {
        write("FORM\r\n");
    }

    @Override
    public void print() {
        // Ends the page with FORM and then PRINT or POPRINT depending on mOrientation. Only the
        // last write decides whether the listener gets onPrintSuccess or onPrintFail(-1).
        write(new byte[]{});
        write("FORM\r\n", "");
        boolean postWriteSuccess = write(mOrientation == 1 ? "POPRINT\r\n" : "PRINT\r\n");
        if (mPrintListener != null) {
            if (postWriteSuccess) {
                mPrintListener.onPrintSuccess();
            } else {
                mPrintListener.onPrintFail(-1);
            }
        }
    }

    @Override
    public void print(int copies) {
        // Same sequence as print() with the copies bytes in front, but no listener is notified.
        write(new byte[]{});
        write(setIntToByte4(copies));
        write("FORM\r\n", "");
        write(mOrientation == 1 ? "POPRINT\r\n" : "PRINT\r\n");
    }

    private byte[] setIntToByte4(int i) {
        return new byte[]{};
    }

    /**
     * Concatenates left then right into a new array; a null argument raises a NullPointerException
     * from the length access.
     */
    public byte[] mergeBytes(byte[] left, byte[] right) {
        byte[] target = new byte[left.length + right.length];
        System.arraycopy(left, 0, target, 0, left.length);
        System.arraycopy(right, 0, target, left.length, right.length);
        return target;
    }

    /**
     * Two passes: the first sums the lengths so the result is allocated once, the second copies
     * each array in argument order.
     */
    public byte[] mergeBytes(byte[]... datas) {
        int length = 0;
        for (int i = 0; i < datas.length; i++) {
            length += datas[i].length;
        }
        byte[] result = new byte[length];
        int index = 0;
        for (int i = 0; i < datas.length; i++) {
            System.arraycopy(datas[i], 0, result, index, datas[i].length);
            index += datas[i].length;
        }
        return result;
    }

    /**
     * 下载图片到 RAM
     *
     * @param bitmapNumber 图片编号
     * @param bmp          图片
     * @return 打印机返回的状态，读取失败为 -1，图片为空为 -2
     */
    public int downloadBitmap(int bitmapNumber, Bitmap bmp) {
        // The payload is the row width in bytes (ceil of pixels / 8, so 100 pixels give 13), the
        // height, and the compressed binarized pixels, each size in two bytes from
        // Tools.intTo2Bytes. A CRC32 of that payload is appended in four bytes, and the command
        // and one bitmap number byte are put in front.
        if (bmp == null) {
            return -2;
        }
        byte[] result = ImageUtils.getCompressedBinaryzationBytes(bmp, true);

        byte[] bytesWidth = Tools.intTo2Bytes(((bmp.getWidth() + 7)) / 8);

        byte[] bytesHeight = Tools.intTo2Bytes(bmp.getHeight());

        byte[] content = mergeBytes(bytesWidth, bytesHeight, result);

        byte[] CRCValue = ToolsCRC.intTo4Bytes(ToolsCRC.crc32(content, content.length));
        write(mergeBytes(CommandConfig.commandBitmapDownload, new byte[]{(byte) bitmapNumber}, content, CRCValue));
        // The reply is read with read(5) and a second read is tried once if the first splits into
        // one piece; the first decoded byte, unsigned, is returned as the printer status.
        byte[] readResult = read(5);
        if (CollectionUtils.isEmpty(readResult)) {
            return -1;
        }
        String hexString = bytetohex(readResult);
        String[] datas = hexString.split("");
        if (datas.length == 1) {
            byte[] readResult2 = read(5);
            if (CollectionUtils.isEmpty(readResult2)) {
                return -1;
            }
            hexString = bytetohex(readResult2);
            datas = hexString.split("");
            if (datas.length == 1) {
                return -1;
            }
        }
        String data = datas[datas.length - 1];
        if (TextUtils.isEmpty(data)) {
            return -1;
        }
        byte[] resultByteArray = HexToByte(data);
        if (resultByteArray == null || resultByteArray.length < 1) {
            return -1;
        }
        return (resultByteArray[0]) & 0xff;
    }

    public void printDownloadBitmap(int bitmapNumber, int x, int y) {

        // Places a bitmap already stored with downloadBitmap; unlike the draw calls, x and y are
        // sent without dividing by rate.
        write("BITMAP_INRAM " + bitmapNumber + " " + x + " " + y + "\r\n");

    }

    public boolean setDownLoadLogo(Bitmap bitmap, int imagewidth, int imageHeight, int number) {

        // Only logo numbers up to 1 are accepted. The image is shrunk by rate before binarizing,
        // and compressed data over 8192 bytes is rejected before anything is sent.
        if (bitmap == null)
            return false;
        if (number > 0x1)
            return false;
        float bitmap_rate = rate;

        bitmap = ImageUtils.resizeImage(bitmap, (int) (imagewidth / bitmap_rate), (int) (imageHeight / bitmap_rate));
        byte[] result = ImageUtils.getCompressedBinaryzationBytes(bitmap, true);
        if (result.length > 8192)//图片数据不大于 8192 字节
            return false;
        int bwidth = 0;
        if (bitmap.getWidth() % 8 == 0) {
            bwidth = bitmap.getWidth() / 8;
        } else {
            bwidth = bitmap.getWidth() / 8 + 1;
        }
        // Eight header bytes: 0x1D 0x76 0x64, the logo number, then the row width in bytes and the
        // height, each low byte first. A 300-pixel width gives 38 bytes per row, sent as 38, 0,
        // and a height of 400 is sent as 144, 1.
        byte[] message = new byte[8 + result.length];
        message[0] = 0x1D;
        message[1] = 0x76;
        message[2] = 0x64;
        message[3] = (byte) number;

        message[4] = (byte) (bwidth % 256);
        message[5] = (byte) (bwidth / 256);
        message[6] = (byte) (bitmap.getHeight() % 256);
        message[7] = (byte) (bitmap.getHeight() / 256);
        for (int i = 0; i < result.length; i++) {
            message[8 + i] = result[i];
        }
        write(message);
        return true;
    }


    /**
     * 打印已下载到打印机的 logo
     *
     * @param number logo 编号
     */

    public void printLogo(int offectX, int offectY, int number) {
        // Shares the number limit of setDownLoadLogo, positions the logo through setRotation and
        // setXY using scaled offsets, then sends 0x1D 0x76 0x70 with the logo number.
        if (number > 0x1)
            return;
        float bitmap_rate = rate;
        setRotation(0);
        setXY((int) (offectX / bitmap_rate), (int) (offectY / bitmap_rate));
        byte[] message = new byte[4];
        message[0] = 0x1D;
        message[1] = 0x76;
        message[2] = 0x70;
        message[3] = (byte) number;
        write(message);
    }

    /**
     * Reads the stream one byte at a time until read() returns -1 and returns everything read; the
     * input stream itself is left open for the caller.
     */
    public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    private void setRotation(int rotation) {
        byte[] command = new byte[]{};

        if (rotation == 90) {
            command[2] = 0x01;
        } else if (rotation == 180) {
            command[2] = 0x02;
        } else if (rotation == 270) {
            command[2] = 0x03;
        }

        write(command);
    }

    // 设置图片打印的位置,参数是nv图的坐标
    private void setXY(int xL, int yL) {
        // X and y are sent as two 4-byte commands, x first; the same array is reused, so only the
        // first byte changes from 0x1B to 0x1D and the second byte stays 0x24 for both.
        byte[] arr = new byte[4];
        byte[] x = setIntToByte(xL);
        byte[] y = setIntToByte(yL);
        arr[0] = 0x1B;

        arr[1] = 0x24;
        arr[2] = x[0];
        arr[3] = x[1];
        write(arr);

        arr[0] = 0x1D;

        arr[2] = y[0];
        arr[3] = y[1];
        write(arr);
    }

    /**
     * Splits the value into two bytes, low byte first: 300 becomes 0x2C, 0x01. Bits above 16 are
     * dropped.
     */
    private byte[] setIntToByte(int i) {
        byte[] byte_num = new byte[2];
        byte_num[0] = (byte) (i & 0xff);
        byte_num[1] = (byte) ((i >> 8) & 0xff);
        return byte_num;
    }

    /*
     * Hex字符串转byte
     *
     * @param inputString
     *
     * @return
     */
    public byte[] HexToByte(String inputString) {
        // Characters are paired from the left after the pattern cleanup. An odd length leaves a
        // single character in the last slot, which is skipped and stays 0, so "A1B" gives 0xA1,
        // 0x00. A pair that is not hex makes Integer.valueOf throw NumberFormatException.
        String m_strHex = Pattern.compile("")
                .matcher(inputString).replaceAll("");
        int m_intHexStringLength = m_strHex.length()
                / 2;
        if(m_intHexStringLength*2 < m_strHex.length()) {
            m_intHexStringLength=m_intHexStringLength+1;
        }

        String[] m_strHexs = new String[m_intHexStringLength];

        int pos = 0;

        for (int i = 0; i < m_strHex.length(); i++) {
            if (i % 2 == 0) {
                m_strHexs[pos] = m_strHex.charAt(i) + "";
            } else {
                m_strHexs[pos] = m_strHexs[pos] + m_strHex.charAt(i);
                pos++;
            }
        }

        byte[] bytes = new byte[m_intHexStringLength];

        for (int i = 0; i < m_intHexStringLength; i++) {
            if(m_strHexs[i].length()==2) {
                bytes[i] = Integer.valueOf(m_strHexs[i], 16).byteValue();
            }

        }

        return bytes;

    }

    /**
     * Formats each byte in turn and joins the results with no separator; setPrintListener relies
     * on each byte taking three characters when it maps a text index back to a byte index.
     */
    public static String bytetohex(byte[] bytes) {

        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            sb.append(String.format("", b));
        }

        return sb.toString();
    }

    @Override
    public void updateFirmware(File file, final IUpdateProgress progress) {

        // Opens the file and adapts the upload callbacks to IUpdateProgress, where failure()
        // becomes onFail(); a null progress just skips the callbacks, and any exception, including
        // a missing file, is only printed.
        try {
            sendUpdateToPrint(new FileInputStream(file), new setOnProgress() {
                @Override
                public void onProgress(int pro) {
                    if (null != progress) {
                        progress.onProgress(pro);
                    }
                }

                @Override
                public void failure() {
                    if (null != progress) {
                        progress.onFail();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();

        }

    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int threshold) {
        // Position and size are divided by rate before binarizing with the given threshold. Rows
        // above 999 bytes or heights above 65535 are rejected silently, and the header carries the
        // cropped height from ImageUtils.getCropHeight rather than the full height, so the printer
        // reads only that many rows.
        float rate = this.rate;
        x = (int) (x / rate);
        y = (int) (y / rate);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        Bitmap resize = ImageUtils.resizeImage(bitmap, (int) (imageWidth / rate), (int) (imageHeight / rate));
        int widthInt = (resize.getWidth() + 7) / 8;
        int heightInt = resize.getHeight();
        if (widthInt > 999 | heightInt > 65535) {
            return;
        }
        byte[] result = ImageUtils.getCompressedBinaryzationBytesQuick(resize, threshold, true);
        int cropHeight = ImageUtils.getCropHeight(resize);
        write(widthInt + " " + cropHeight + " " + x + " " + y + " ", "");
        write(result);
        write("\r\n", "");
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int width, int height) {
        // Resizes to the requested size first; the three-argument drawImage then divides that size
        // by rate again.
        bitmap = ImageUtils.resizeImage(bitmap, width, height);
        drawImage(bitmap, x, y);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        // Same layout as the threshold version but with the default binarization and the full
        // resized height in the header; the header, the raw data and the closing line break are
        // three separate writes.
        float rate = this.rate;
        x = (int) (x / rate);
        y = (int) (y / rate);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        Bitmap resize = ImageUtils.resizeImage(bitmap, (int) (imageWidth / rate), (int) (imageHeight / rate));
        int widthInt = (resize.getWidth() % 8 == 0) ? (resize.getWidth() / 8) : (resize.getWidth() / 8 + 1);
        int heightInt = resize.getHeight();
        if (widthInt > 999 | heightInt > 65535) {
            return;
        }
        byte[] result = ImageUtils.getCompressedBinaryzationBytes(resize, true);
        write(widthInt + " " + heightInt + " " + x + " " + y + " ", "");
        write(result);
        write("\r\n", "");
    }

    int STYLE_NO = 0x00;
    int STYLE_BOLD = 0x01;
    int STYLE_ITALIC = 0x02;
    int STYLE_UNDERLINE = 0x04;

    int CNC_BLUETOOTH_PRINT_COLOR_BLACK = 0;
    int CNC_BLUETOOTH_PRINT_COLOR_WHITE = 1;


    @Override
    public void drawText(String text, int x, int y, int lineColor, int font, int mode, int rotation) {

        // Prefix checks run in order and the first match wins: two markers send the whole text to
        // drawTextCenter (with getScale(font) or a fixed 4), one is centred only on a 40 page, and
        // one forces font 72 and, on a 40 page, is centred with scale 4 for more than four
        // characters or scale_72_40 otherwise.
        if (!TextUtils.isEmpty(text)) {
            if (text.startsWith("")) {
                drawTextCenter(text, x, y, lineColor, font, mode, rotation, getScale(font));
                return;
            }
            if (text.startsWith("")) {
                drawTextCenter(text, x, y, lineColor, font, mode, rotation, (byte)4);
                return;
            }
            byte scale = 1;
            boolean isOn = false;
            if (text.startsWith("")) {
                text = text.replace("", "");
                if (isWid40()) {
                    drawTextCenter(text, x, y, lineColor, font, mode, rotation, getScale(font));
                    return;
                }
            } else if (text.startsWith("")) {
                text = text.replace("", "");
                font = 72;
                if (isWid40()) {
                    scale = (text.length() > 4) ? (byte) 4 : scale_72_40;
                    drawTextCenter(text, x, y, lineColor, font, mode, rotation, scale);
                    return;
                }
            } else {
                // Without a prefix, an SL placeholder sets an explicit scale with font 72 and
                // keeps the text left-aligned, while an SC placeholder sets an explicit scale and
                // centres it; the placeholder is removed from the text in both cases.
                if (PlaceholderUtil.isContainSLPlaceholder(text)) {
                    String SL = PlaceholderUtil.getSLPlaceholder(text);
                    text = text.replace(SL, "");
                    String tempScale = PlaceholderUtil.getScaleFromSLPlaceHolder(SL);
                    scale = Byte.parseByte(tempScale);
                    font = 72;
                    isOn = true;
                } else if (PlaceholderUtil.isContainSCPlaceholder(text)) {
                    String SC = PlaceholderUtil.getSCPlaceholder(text);
                    text = text.replace(SC, "");
                    String tempScale = PlaceholderUtil.getScaleFromSCPlaceHolder(SC);
                    scale = Byte.parseByte(tempScale);
                    font = 72;
                    drawTextCenter(text, x, y, lineColor, font, mode, rotation, scale);
                    return;
                } else {
                    scale = 1;
                }
            }
            float rate = this.rate;
            x = (int) (x / rate);
            y = (int) (y / rate);
            // Bit 0 of mode turns bold on for this text only; it is switched back off after the
            // write.
            boolean bold = (mode & 0x01) == 0x01;
            try {
                if (bold) {
                    setBold("1");
                }
                // Without an explicit scale, getScale(font) is used and font 72 loses one step
                // when the text has more than four characters: on a 60 page with the default 6,
                // "ABCDE" is drawn at 5.
                if (!isOn) {
                    scale = getScale(font);
                    if (font == 72 && text.length() > 4) {
                        scale -= 1;
                    }
                }
                String cmd = getDrawTextCmd(text, x, y, font, rotation, false);
                // Magnification is set just before the text and reset to 1 afterwards so later
                // text is not enlarged.
                setMag(String.valueOf(scale), String.valueOf(scale));
                write(cmd);
                setMag("1", "1");
                if (bold) {
                    setBold("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void drawTextCenter(String text, int x, int y, int lineColor, int font, int mode, int rotation, byte scale) {



        // The scale comes from the caller; x is scaled but getDrawTextCmd sends 0 for x in centred
        // mode, so only y sets the position. Text with the first marker and more than eight
        // characters switches to font 64, and both markers are stripped before sending.
        float rate = this.rate;
        x = (int) (x / rate);
        y = (int) (y / rate);
        if (!TextUtils.isEmpty(text)) {
            if (text.startsWith("")) {

                if (text.length() > 8) {
                    font = 64; //特殊处理
                }
            }

            text = text.replace("", "").replace("", "");

            boolean bold = (mode & 0x01) == 0x01;
            try {
                if (bold) {
                    setBold("1");
                }
                setMag(String.valueOf(scale), String.valueOf(scale));

                // The text is wrapped in a CENTER block as wide as 8 * print_rate, and LEFT comes
                // last so later commands return to left alignment.
                write("CENTER " + 8 * print_rate + "\r\n");
                String cmd = getDrawTextCmd(text, x, y, font, rotation, true);
                write(cmd);
                setMag("1", "1");
                if (bold) {
                    setBold("0");
                }
                write("LEFT\r\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Rotation 90, 180 or 270 picks the rotated text command; any other value keeps the plain one.
     * Font sizes map to printer font 3 for 20 and 40, 8 for 24, 48 and 72, 7 for 28, 56 and 84,
     * and 55 for all others.
     */
    private String getDrawTextCmd(String text, int x, int y, int font, int rotation, boolean isCenter) {
        String cmd = CommonCommand.TEXT;
        switch (rotation) {
            case 0:
                break;
            case 90:
                cmd = CommonCommand.TEXT90;
                break;
            case 180:
                cmd = CommonCommand.TEXT180;
                break;
            case 270:
                cmd = CommonCommand.TEXT270;
                break;
        }
        int font2 = 3;
        switch (font) {
            case 20:
            case 40:
                font2 = 3;
                break;
            case 24:
            case 48:
            case 72:
                font2 = 8;
                break;
            case 28:
            case 56:
            case 84:
                font2 = 7;
                break;
            default:
                font2 = 55;
                break;
        }
        return cmd + " " + font2 + " " + 0 + " " + ((isCenter) ? 0 : x) + " " + y + " " + text + "\r\n";
    }

    /**
     * A null config counts as neither a 40 nor an 80 page.
     */
    private boolean isWid40() {
        return mPrintConfig != null && mPrintConfig.templateType == 0;
    }

    private boolean isWid80() {
        return mPrintConfig != null && mPrintConfig.templateType == 2;
    }

    /**
     * Maps a font size to a magnification: 32 to 56 give 2, 64 gives 4, 84 gives 3, 96 gives 6,
     * unknown sizes give 1. Font 72 depends on the page: template 0 uses scale_72_40, template 2
     * uses scale_72_80, others scale_72_60.
     */
    private byte getScale(int font) {
        byte scale = 0;
        switch(font) {
            case 32:
            case 40:
            case 48:
            case 56:
                scale = 2;
                break;
            case 64:
                scale = 4;
                break;
            case 72:
                scale = scale_72_60;
                if (isWid40()) {
                    scale = scale_72_40;
                }
                if (isWid80()) {
                    scale = scale_72_80;
                }
                break;
            case 84:
                scale = 3;
                break;
            case 96:
                scale = 6;
                break;
            default:
                scale = 1;
                break;
        }
        return scale;
    }

    @Override
    public void drawRect(int inverse, int x, int y, int x2, int y2, int width) {
        // Corners and line width are all divided by rate before BOX is written.
        float rate = this.rate;
        x = (int) (x / rate);
        y = (int) (y / rate);
        x2 = (int) (x2 / rate);
        y2 = (int) (y2 / rate);
        width = (int) (width / rate);
        write("BOX " + x + " " + y + " " + x2 + " " + y2 + " " + width + "\r\n");
    }

    @Override
    public void drawRectFill(int inverse, int x1, int y1,  int x2, int y2) {
        // Fills the box by drawing one horizontal line from (x1, y1) to (x2, y1) whose thickness
        // is y2 - y1, so y1 10 and y2 40 give a 30-unit stroke; these coordinates are not divided
        // by rate.
        doLine(x1, y1, x2, y1, y2 - y1);
        if (inverse != 0) {
            inverseRect(x1, y1, x2, y2);
        }
    }

    /**
     * Same padding as inverseLine: 10 units wider on each side and 20 units taller than y2 - y1,
     * with x1 and top held at 0 or more.
     */
    private void inverseRect(int x1, int y1, int x2, int y2) {
        x1 -= 10;
        x1 = (x1 < 0) ? 0 : x1;
        int top = y1 - 10;
        top = (top < 0) ? 0 : top;
        x2 += 10;
        write("INVERSE-LINE " + x1 + " " + top + " " + x2 + " " + ((top < 0) ? 0 : top) + " " + (20 + y2 - y1) + "\r\n");
    }

    @Override
    public void drawQRCode(String content, int x, int y, int lineHeight, int unit, int correctMode, int rotation) {
        // lineHeight is scaled first and must still be at least 1, so a height of 1 with rate 1.2
        // becomes 0 and nothing is drawn. The measured code width moves the origin for rotations
        // 180 and 270, and correctMode 0 to 2 picks the text sent before the content.
        float rate = this.rate;
        x = (int) (x / rate);
        y = (int) (y / rate);
        lineHeight = (int) (lineHeight / rate);
        if (!TextUtils.isEmpty(content) && lineHeight >= 1) {
            String type = CommonCommand.BARCODE;
            int len = ParseXml.getQrcodeWidth(content, lineHeight);
            switch (rotation) {
                case 0:
                    type = CommonCommand.BARCODE;
                    break;
                case 90:
                    type = CommonCommand.VBARCODE;
                    break;
                case 180:
                    type = CommonCommand.BARCODE;
                    x -= len;
                    y -= len;
                    break;
                case 270:
                    type = CommonCommand.VBARCODE;
                    x -= len;
                    y += len;
                    break;
            }
            String align = "";
            switch (correctMode) {
                case 0:
                    align = "";
                    break;
                case 1:
                    align = "";
                    break;
                case 2:
                    align = "";
                    break;
            }
            String cmd = type + "" + x + " " + y + "" + lineHeight + "\r\n" + align + "" + content;
            write(cmd, "");
        }
    }

    @Override
    public void setPrintListener(PrintListener printListener) {
        // A null listener is ignored and the previous one is kept. The thread makes up to 20 reads
        // with read(5), using one attempt for each empty read or each reply without a CC marker,
        // and stops at the first reply that has one.
        if (printListener == null) {
            return;
        }
        mPrintListener = printListener;
        isOK = true;
        final int[] count = {20};

        new Thread() {
            @Override
            public void run() {
                super.run();
                while (count[0] > 0) {

                    byte[] readResult = read(5);
                    if (CollectionUtils.isEmpty(readResult)) {
                        count[0]--;
                        continue;
                    }
                    String read = bytetohex(readResult);
                    // The last CC in the hex text locates the frame; index / 3 turns the text
                    // position into the marker's byte index.
                    int ccIndex = read.lastIndexOf("CC");
                    // A frame shorter than ten bytes after the marker is partial: with fewer than
                    // five following bytes only zeros are reported, otherwise the result byte and
                    // a four-byte ID, low byte first, are reported without JSON.
                    if (ccIndex != -1 && (ccIndex / 3 + 10 > readResult.length - 1)) {
                       if (ccIndex / 3 + 5 > readResult.length - 1) {
                            if (mPrintListener != null) {
                                mPrintListener.onGetMessage(0, 0, "");
                            }
                       }else {
                           int printResult = readResult[ccIndex / 3 + 1];
                           int printId = (readResult[ccIndex / 3 + 2] & 0xFF) + ((readResult[ccIndex / 3 + 3] & 0xFF) << 8)
                                   + ((readResult[ccIndex / 3 + 4] & 0xFF) << 16)
                                   + (( readResult[ccIndex / 3 + 5] & 0xFF )<< 24);
                           if (mPrintListener != null) {
                               mPrintListener.onGetMessage(printId, printResult, "");
                           }
                       }
                        return;

                    } else if (ccIndex != -1) {
                        // A full frame has after the marker a result byte, a four-byte ID, a
                        // two-byte length, a two-byte time and one saved bitmap byte, all
                        // multi-byte fields low byte first. The result byte is not masked, so
                        // values of 0x80 and above come out negative.
                        int printResult = readResult[ccIndex / 3 + 1];
                        int printId = (readResult[ccIndex / 3 + 2] & 0xFF) + ((readResult[ccIndex / 3 + 3] & 0xFF) << 8)
                                + ((readResult[ccIndex / 3 + 4] & 0xFF) << 16)
                                + ((readResult[ccIndex / 3 + 5] & 0xFF) << 24);
                        int printLength = (readResult[ccIndex / 3 + 6] & 0xFF) + ((readResult[ccIndex / 3 + 7] & 0xFF) << 8);
                        int printTime = (readResult[ccIndex / 3 + 8] & 0xFF) + ((readResult[ccIndex / 3 + 9] & 0xFF) << 8);
                        int savedBitmapId = readResult[ccIndex / 3 + 10] & 0xFF;
                        if (mPrintListener != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("printLength", printLength);
                            jsonObject.put("printTime", printTime);
                            jsonObject.put("savedBitmapId", savedBitmapId);
                            jsonObject.put("printResult", printResult);
                            jsonObject.put("printId", printId);
                            mPrintListener.onGetMessage(printId, printResult, jsonObject.toJSONString());
                        }
                        return;
                    }
                    count[0]--;
                }
                // After 20 misses a timeout is reported with printId -1 and printResult 3.
                if (mPrintListener != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("printLength", 0);
                    jsonObject.put("printTime", 0);
                    jsonObject.put("savedBitmapId", 0);
                    jsonObject.put("printResult", 3);
                    jsonObject.put("printId", -1);
                    mPrintListener.onGetMessage(-1, 3, jsonObject.toJSONString());
                }
                return;
            }
        }.start();
    }

    @Override
    public void setPrintConfig(PrinterConfig printConfig) {
        // The base config is stored before the null check. Template 0, 1 and 2 set print_rate to
        // 40, 60 and 72; any other type keeps the previous width, but rate is still recomputed
        // from it.
        super.setPrintConfig(printConfig);
        if (printConfig == null){
            return;
        }
        switch (printConfig.templateType) {
            case 0:
                print_rate = 40;
                break;
            case 1:
                print_rate = 60;
                break;
            case 2:
                print_rate = 72;
                break;
            default:
                break;
        }
        rate = 72 / print_rate;
        scale_64_60 = printConfig.scale_64_60;
        scale_72_40 = printConfig.scale_72_40;
        scale_72_60 = printConfig.scale_72_60;
        scale_72_80 = printConfig.scale_72_80;
    }


    /**
     * Upload callbacks: onProgress gets a percentage after each acknowledged chunk, failure is
     * called when a step fails.
     */
    public interface setOnProgress {
        void onProgress(int pro);

        void failure();
    }

    // 分包发送固件升级数据
    public void sendUpdateToPrint(InputStream inputStream, setOnProgress listener) {
        // Both arguments are required. The field isOK is cleared and one second passes before
        // sending, and the whole stream is read into memory and cut into chunks by
        // Tools.addBytesToList.
        if (inputStream == null || listener == null) {
            return;
        }
        try {
            isOK = false;
            Thread.sleep(1000);
        } catch (Exception e) {
            listener.failure();
            return;
        }
        List<byte[]> datas;
        try {
            datas = Tools.addBytesToList(InputStreamToByte(inputStream));
            final int size = datas.size();
            for (int i = 0; i < size; ++i) {
                byte[] data = Tools.packPerBytes(datas, i);
                try {
                    boolean success = write(data);
                    if (!success) {
                        listener.failure();
                        break;
                    }
                    // Waits for the acknowledgement: a non-empty reply that does not match keeps
                    // the loop reading. On an empty read the chunk is written once more and the
                    // wait repeats, now ending as a failure on the next empty read. This isOK is a
                    // local flag, separate from the field.
                    boolean isNeedResentData = true;
                    boolean isOK = false;
                    while (isNeedResentData) {
                        byte[] readResult = read(8);
                        if (readResult == null || readResult.length == 0) {
                            boolean secondWriteSuccess = write(data);
                            if (!secondWriteSuccess) {
                                listener.failure();
                                break;
                            }
                            while (isNeedResentData) {
                                byte[] readResult2 = read(8);
                                if (readResult2 == null || readResult2.length == 0) {
                                    isNeedResentData = false;
                                    isOK = false;
                                } else if (bytetohex(readResult2).contains("")) {
                                    isNeedResentData = false;
                                    isOK = true;
                                }
                            }
                        } else if (bytetohex(readResult).contains("")) {
                            isNeedResentData = false;
                            isOK = true;
                        }
                    }
                    if (!isOK) {
                        listener.failure();
                        break;
                    }

                    // Progress is the share of chunks done, so three chunks report 33, 66 and 100.
                    int percent = (i + 1) * 100 / size;
                    listener.onProgress(percent);
                } catch (Exception e) {
                    // An exception while sending one chunk reports failure, and the loop then goes
                    // on to the next chunk.
                    listener.failure();
                }
            }
        } catch (Exception e) {
            listener.failure();
            return;
        }
    }

    public byte[] intTobyte(int key) {
        return new byte[]{};
    }
}
