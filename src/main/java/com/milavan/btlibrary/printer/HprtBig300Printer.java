/*
 * Drives a Bluetooth label printer by writing text command lines and raw byte packets and reading
 * back its replies. Drawing calls divide caller coordinates by rate, which setPrintConfig derives
 * from the template width, and then write one command each. print() closes the page with FORM and
 * then PRINT or POPRINT, chosen from the orientation stored earlier by setPage. Query methods
 * write a command, read the reply, take the last piece of its hex text and turn it back into bytes
 * with HexToByte. Firmware update and the print listener run their own read loops, and isOK is set
 * false during the machine-code, firmware-version and update exchanges.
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relies on the inherited write, read, mPrintConfig and mPrintListener for all I/O and shared
 * configuration.
 */
public class HprtBig300Printer extends AbsPrinter {
    private final String SN_HEAD = "";
    private final String VERSION_HEAD = "";
    private final String AandID_HEAD = "";
    private final String BandID_HEAD = "";
    private final String PrinterStatus_HEAD = "";
    private final String BitmapList_HEAD = "";
    private final String BitmapDownload_HEAD = "";
    /**
     * Divisor from caller units to printer dots; setPrintConfig sets it to 72 / print_rate, so the
     * default 1.2 turns a position of 120 into 100.
     */
    private float rate = 1.2f;
    /**
     * Template width in millimetres; the value 60 also fixes the page width in setPage to 576, and
     * the CENTER width is always 8 * print_rate.
     */
    private float print_rate = 60f;//默认60mm
    int number = 0;
    /**
     * Set false while getMachineCode, getFirmwareVersion or sendUpdateToPrint talk to the printer;
     * the first two set it back to true on every exit, and setPrintListener also sets it to true.
     */
    public boolean isOK = true;
    public boolean isFrist = true;
    private float offect = 0f;
    private String TAG = "PrinterManager";
    private static boolean authStatus = false;
    /**
     * Stored by setPage; print() and print(int) send POPRINT when it is 1 and PRINT otherwise.
     */
    protected int mOrientation;

    /**
     * Per-template magnifications that setPrintConfig overwrites from PrinterConfig; getScale
     * returns the three scale_72 values for text size 72 on the 60, 40 and 80 templates.
     */
    private byte scale_64_60 = 0x04;
    private byte scale_72_40 = 0x05;
    private byte scale_72_60 = 0x06;
    private byte scale_72_80 = 0x03;

    /**
     * Bit flags for the style argument; only STYLE_BOLD is tested, by masking, so style 5 (bold
     * plus underline) still counts as bold.
     */
    int STYLE_NO = 0;
    int STYLE_BOLD = 1;       //b1位1为加粗
    int STYLE_ITALIC = 2;     //b2位1为斜体
    int STYLE_UNDERLINE = 4;  //b3位1为下划线

    int CNC_BLUETOOTH_PRINT_COLOR_BLACK = 0;      //黑
    int CNC_BLUETOOTH_PRINT_COLOR_WHITE = 0x01;   //白


    /*Connected Bluetooth*/
    public HprtBig300Printer(BluetoothSocket mmSocket) {
        // Hands the already connected socket to AbsPrinter; no command is sent on construction.
        super(mmSocket);
    }

    /**
     * Result codes of setCheck and checkBandID: every failure is negative, and CHECK_OK equals the
     * literal 0 that checkBandID returns on success.
     */
    public class CheckErrorCode {
        public static final int GET_SN_ERROR = -2;
        public static final int GET_A_ID_TIMEOUT = -3;
        public static final int ANALYZE_A_ID_ERROR = -4;
        public static final int CHECK_A_ID_ERROR = -5;
        public static final int ANALYZE_B_ID_ERROR = -6;
        public static final int GET_B_ID_TIMEOUT = -7;
        public static final int CHECK_B_ID_ERROR = -8;
        public static final int CHECK_OK = 0;
    }

    /**
     * 检测
     *
     * @return -3: 获取A返回异常
     * -2：获取SN超时
     * -4: a解析id错误
     * -5: a检验id错误
     * -6: b解析id错误
     * -7: 获取b超时
     * -8: b检验id错误
     * 0： 检验成功
     */
    public int setCheck() {
        // Runs a two-round handshake. First, the 16 bytes at the start of the printer's answer
        // must contain, as hex, the digest that md5.chackAandID computes from the random value and
        // the SN. Then bytes 22 to 25 of the same answer are digested with the SN, and that digest
        // is sent back so checkBandID can expect OK.
        String readResult = "";
        String SN = getDeviceID();
        // The SN must have exactly 32 characters; getDeviceID already cuts longer IDs, so only
        // short or empty ones fail here.
        if (TextUtils.isEmpty(SN) || SN.length() != 32) {
            return CheckErrorCode.GET_SN_ERROR;
        }
        byte[] randomA = intTobyte((int) (Math.random() * 100 + 1));

        write(mergeBytes(CommandConfig.commandA, randomA));
        // An empty reply after read(3) is reported as -3, the code for the A-round timeout.
        byte[] result = read(3);
        if (CollectionUtils.isEmpty(result)) {
            return CheckErrorCode.GET_A_ID_TIMEOUT;
        }
        readResult = bytetohex(result);
        // The payload is taken as the last element of the split hex text and then converted back
        // to bytes.
        String[] strings = readResult.split("");
        String hexData = strings[strings.length - 1];
        if (TextUtils.isEmpty(hexData)) {
            return CheckErrorCode.ANALYZE_A_ID_ERROR;
        }
        byte[] readBytes = HexToByte(hexData);
        // At least 26 bytes are required because BId is copied from offsets 22 to 25; bytes 16 to
        // 21 are never examined.
        if (readBytes == null || readBytes.length < 22 + 4) {
            return CheckErrorCode.ANALYZE_A_ID_ERROR;
        }
        byte[] AId = new byte[16];
        byte[] BId = new byte[4];
        System.arraycopy(readBytes, 0, AId, 0, 16);
        System.arraycopy(readBytes, 22, BId, 0, 4);

        byte[] temp = md5.chackAandID(randomA, SN);
        if (temp == null || temp.length != 16) {
            return CheckErrorCode.ANALYZE_A_ID_ERROR;
        }
        // The comparison is made on hex text with contains, so AId passes when its hex form
        // includes the expected digest anywhere.
        if (!bytetohex(AId).contains(bytetohex(temp))) {
            return CheckErrorCode.CHECK_A_ID_ERROR;
        }
        temp = md5.chackAandID(BId, SN);
        if (temp == null || temp.length != 16) {
            return CheckErrorCode.ANALYZE_B_ID_ERROR;
        }
        return checkBandID(temp);
    }


    private int checkBandID(byte[] BId) {
        // Sends the B digest after commandBandID; every read or parse failure, including a payload
        // shorter than two bytes, returns -7 rather than a separate parse code.
        String readResult = "";
        write(mergeBytes(CommandConfig.commandBandID, BId));
        byte[] result = read(3);
        if (CollectionUtils.isEmpty(result)) {
            return CheckErrorCode.GET_B_ID_TIMEOUT;
        }
        readResult = bytetohex(result);
        String[] strings = readResult.split("");
        String hexData = strings[strings.length-1];
        if (TextUtils.isEmpty(hexData)) {
            return CheckErrorCode.GET_B_ID_TIMEOUT;
        }
        byte[] readBytes = HexToByte(hexData);
        if (readBytes == null || readBytes.length < 2) {
            return CheckErrorCode.GET_B_ID_TIMEOUT;
        }
        // Success needs the first two payload bytes to be the ASCII letters O and K; anything else
        // returns -8.
        if (readBytes[0] == 'O' && readBytes[1] == 'K') {
            return 0;
        }
        return CheckErrorCode.CHECK_B_ID_ERROR;
    }

    public byte[] intTobyte(int a) {
        return new byte[]{};
    }

    /*
     * 获取设备SN
     */
    public String getDeviceID() {
        // Decodes the reply payload with the platform charset and cuts it to 32 characters; an
        // empty string means no usable reply, and setCheck turns that into -2.
        String readResult = "";
        write(CommandConfig.commandSN);
        byte[] result = read(2);
        if (!CollectionUtils.isEmpty(result)) {
            readResult = bytetohex(result);
            String[] strings = readResult.split("");
            String hexData = strings[strings.length-1];
            if (!TextUtils.isEmpty(hexData)) {
                String sn = new String(HexToByte(hexData));
                if (!TextUtils.isEmpty(sn)) {
                    if (sn.length() > 32) {
                        sn = sn.substring(0, 32);
                    }
                    return sn;
                }
            }
        }
        return "";
    }

    /*
     * 获取设备软件版本号
     */
    public String getVersion() {
        // Same exchange as getDeviceID but sends commandVersion, and the decoded text is returned
        // at full length.
        String readResult = "";
        write(CommandConfig.commandVersion);
        byte[] result = read(2);
        if (!CollectionUtils.isEmpty(result)) {
            readResult = bytetohex(result);
            String[] strings = readResult.split("");
            String hexData = strings[strings.length-1];
            if (!TextUtils.isEmpty(hexData)) {
                String version = new String(HexToByte(hexData));
                if (!TextUtils.isEmpty(version)) {
                    return version;
                }
            }
        }
        return "";
    }

    public static String bytetohex(byte[] bytes) {
        // A null array throws NullPointerException here at bytes.length; otherwise one formatted
        // piece is appended per byte, in array order.
        StringBuilder buf = new StringBuilder(bytes.length);
        String bt = "";
        int length = bytes.length;

        for(int i = 0; i < length; ++i) {
            bt = "";
            bt = String.format("", bytes[i]);
            buf.append(bt);
        }

        return buf.toString();
    }

    public byte[] mergeBytes(byte[] b1, byte[] b2) {
        // Copies b1 first and b2 right after it, e.g. 3 + 4 bytes give a 7-byte result; calls with
        // exactly two arrays resolve to this overload.
        byte[] bt3 = new byte[b1.length + b2.length];
        System.arraycopy(b1, 0, bt3, 0, b1.length);
        System.arraycopy(b2, 0, bt3, b1.length, b2.length);
        return bt3;
    }

    public byte[] mergeBytes(byte[]... args) {
        // The first pass sums the lengths so the result is sized exactly; the second pass copies
        // each array at the running offset pos, keeping argument order.
        int length = 0;
        for (int i = 0; i < args.length; i++) {
            length += args[i].length;
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (int i = 0; i < args.length; i++) {
            byte[] tmp = args[i];
            System.arraycopy(tmp, 0, result, pos, tmp.length);
            pos += tmp.length;
        }
        return result;
    }

    /**
     * downLoadImg
     *
     * @param index  图片下载序号
     * @param bitmap 需要打印的图片
     * @return 0: 图片保存成功
     * -1：上传失败
     * -2：bitmap不合法
     * 1-100： 图片序号未找到
     */
    public int downloadBitmap(int index, Bitmap bitmap) {
        // Builds the frame as command, one index byte, 2-byte width in bytes, 2-byte height,
        // packed pixels, and then a 4-byte CRC32 computed over width, height and pixels only.
        if (bitmap == null) {
            return -2;
        }
        byte[] bts = ImageUtils.getCompressedBinaryzationBytes(bitmap, true);

        // Rounds the width up to whole bytes of 8 pixels, e.g. 100 px becomes 13 bytes.
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        byte[] mybyte = Tools.intTo2Bytes(widthBytes);
        byte[] bytesHeight = Tools.intTo2Bytes(bitmap.getHeight());

        byte[] writeResult = mergeBytes(mybyte, bytesHeight, bts);
        writeResult = mergeBytes(writeResult, ToolsCRC.intTo4Bytes(ToolsCRC.crc32(writeResult, writeResult.length)));
        byte[] temp = new byte[1];
        // The index is cast to a single byte, so 256 is sent as 0.
        temp[0] = (byte) index;
        writeResult = mergeBytes(CommandConfig.commandBitmapDownload, temp, writeResult);

        write(writeResult);

        // When the first reply splits into only one element, a second read(5) replaces it; an
        // empty or still single-element reply returns -1.
        byte[] readResult = read(5);
        if (CollectionUtils.isEmpty(readResult)) {
            return -1;
        }
        String resultStr = bytetohex(readResult);
        String[] strings = resultStr.split("");
        if (strings.length == 1) {
            readResult = read(5);
            if (CollectionUtils.isEmpty(readResult)) {
                return -1;
            }
            resultStr = bytetohex(readResult);
            strings = resultStr.split("");
            if (strings.length == 1) {
                return -1;
            }
        }
        String hexData = strings[strings.length-1];
        if (TextUtils.isEmpty(hexData)) {
            return -1;
        }
        byte[] readBytes = HexToByte(hexData);
        if (readBytes == null || readBytes.length < 1) {
            return -1;
        }
        // Returns the first payload byte as 0-255, so the documented result codes come straight
        // from the printer.
        return readBytes[0] & 0xff;
    }

    /*BITMAP_INRAM <BitmapID> <X> <Y>[CRLF]*/
    public void printDownloadBitmap(int index, int x, int y) {
        // Sends one BITMAP_INRAM line; unlike the draw methods, x and y are used as given and not
        // divided by rate.
        String writeResult = "BITMAP_INRAM " + index + " " + x + " " + y + "\r\n";
        write(writeResult);
    }


    /*
     * 获取设备图片序号
     */
    public BitmapBeen getBitmapDownload() {
        // In the reply payload, byte 0 is total, byte 1 is downloadNumber, and then each 5-byte
        // record holds a bitmap number plus its 4 CRC bytes in received order.
        write(CommandConfig.commandBitmapList);
        byte[] readResult = read(2);
        if (CollectionUtils.isEmpty(readResult)) {
            return null;
        }
        String resultStr = bytetohex(readResult);
        String[] strings = resultStr.split("");
        if (strings.length == 1) {
            readResult = read(2);
            if (CollectionUtils.isEmpty(readResult)) {
                return null;
            }
            resultStr = bytetohex(readResult);
            strings = resultStr.split("");
            if (strings.length == 1) {
                return null;
            }
        }
        String hexData = strings[strings.length-1];
        if (TextUtils.isEmpty(hexData)) {
            return null;
        }
        byte[] bitmapListBytes = HexToByte(hexData);
        if (bitmapListBytes == null || bitmapListBytes.length < 2) {
            return null;
        }
        BitmapBeen bitmapBeen = new BitmapBeen();
        bitmapBeen.total = bitmapListBytes[0] & 0xff;
        bitmapBeen.downloadNumber = bitmapListBytes[1] & 0xff;

        // Exactly two bytes means there are no records, and bitmapLists is left unset.
        if (bitmapListBytes.length == 2) {
            return bitmapBeen;
        }

        // A tail that is not a whole number of records rejects the whole reply: 12 bytes give 2
        // records, while 11 bytes return null.
        if ((bitmapListBytes.length - 2) % 5 != 0) {
            return null;
        }

        List<BitmapBeen.BitmapList> bitmapLists = new ArrayList<>();

        for (int i = 2; i < bitmapListBytes.length; i += 5) {
            BitmapBeen.BitmapList bitmapList = new BitmapBeen.BitmapList();
            bitmapList.bitmapNumber = bitmapListBytes[i] & 0xff;
            bitmapList.bitmapCRC = new byte[4];
            bitmapList.bitmapCRC[0] = bitmapListBytes[i + 1];
            bitmapList.bitmapCRC[1] = bitmapListBytes[i + 2];
            bitmapList.bitmapCRC[2] = bitmapListBytes[i + 3];
            bitmapList.bitmapCRC[3] = bitmapListBytes[i + 4];
            bitmapLists.add(bitmapList);
        }
        bitmapBeen.bitmapLists = bitmapLists;
        return bitmapBeen;
    }

    /*
     * 16进制字符串转BYTE
     */
    public byte[] HexToByte(String line) {
        // After the pattern removal, characters are paired; size is len / 2 rounded up, and an odd
        // last character stays 0. Example: "ABC" gives pieces "AB" and "C", so the bytes are {-85,
        // 0}.
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(line);
        line = m.replaceAll("");

        int len = line.length();
        int size = len / 2;
        if (size * 2 < line.length()) {
            size++;
        }
        String[] strArr = new String[size];

        int index = 0;
        for (int i = 0; i < line.length(); i++) {
            if (i % 2 == 0) {
                strArr[index] = "" + line.charAt(i);
            } else {
                strArr[index] = strArr[index] + line.charAt(i);
                index++;
            }
        }

        byte[] byteArr = new byte[size];
        for (int i = 0; i < size; i++) {
            if (strArr[i].length() == 2) {
                // Integer.valueOf throws NumberFormatException for a non-hex pair, and nothing
                // here catches it.
                byteArr[i] = Integer.valueOf(strArr[i], 16).byteValue();
            }
        }

        return byteArr;
    }

    /**
     * Sends FORM alone, with no print command after it.
     */
    @Override
    public void feedToNextLabel() {
        write("FORM\r\n");
    }

    /**
     * Non-empty codes that start with the tested prefix go to drawBarCodeCenter with that prefix
     * removed. Other codes are scaled and sent as one BARCODE or VBARCODE line: symbology, height,
     * the fixed value 1, width, x, y and data.
     */
    @Override
    public void drawBarCode(String code, int posLeft, int posTop, int width, int height, int codetype, int orientation) {

        if (!TextUtils.isEmpty(code) && code.startsWith("")) {
            drawBarCodeCenter(code.replace("", ""), posLeft, posTop, width, height, codetype, orientation);
            return;
        }
        // Scaling happens before the empty check; with rate 1.2, a posLeft of 240 becomes x = 200.
        int mwidth = (int) (posLeft / rate);
        int mheight = (int) (posTop / rate);
        int mw = (int) (width / rate);
        int mh = (int) (height / rate);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String command = CommonCommand.BARCODE;
        // Any exception, including one from getBarcodeWidth, is swallowed, and no barcode is
        // written.
        try {
            int barwidth = ParseXml.getBarcodeWidth(code, mh);
            switch (orientation) { //旋转角度(0°, 90°, 180°, 270°)
                case 90: {
                    command = CommonCommand.VBARCODE;
                    break;
                }
                case 180: {
                    command = CommonCommand.BARCODE;
                    // At 180°, x moves left by barwidth and y moves up by mw; e.g. x 200, barwidth
                    // 150, y 100 and mw 2 give x 50 and y 98. At 270°, x moves left by mw and y
                    // moves down by barwidth.
                    mwidth = mwidth - barwidth;
                    mheight = mheight - mw;
                    break;
                }
                case 270: {
                    command = CommonCommand.VBARCODE;
                    mwidth = mwidth - mw;
                    mheight = mheight + barwidth;
                    break;
                }
                case 0:
                default: {
                    command = CommonCommand.BARCODE;
                    break;
                }
            }
            // codetype 0 to 8 picks the symbology; any other value falls back to CODE128.
            switch (codetype) {
                case 0:
                    code = CommonCommand.CODE128 + " " + mh + " 1 " + mw + " " + mwidth + " " + mheight + " " + code;
                    break;
                case 1:
                    code = CommonCommand.CODE39 + " " + mh + " 1 " + mw + " " + mwidth + " " + mheight + " " + code;
                    break;
                case 2:
                    code = CommonCommand.CODE93 + " " + mh + " 1 " + mw + " " + mwidth + " " + mheight + " " + code;
                    break;
                case 3:
                    code = CommonCommand.CODABAR + " " + mh + " 1 " + mw + " " + mwidth + " " + mheight + " " + code;
                    break;
                case 4:
                    code = CommonCommand.EAN8 + " " + mh + " 1 " + mw + " " + mwidth + " " + mheight + " " + code;
                    break;
                case 5:
                    code = CommonCommand.EAN13 + " " + mh + " 1 " + mw + " " + mwidth + " " + mheight + " " + code;
                    break;
                case 6:
                    code = CommonCommand.UPCA + " " + mh + " 1 " + mw + " " + mwidth + " " + mheight + " " + code;
                    break;
                case 7:
                    code = CommonCommand.UPCE + " " + mh + " 1 " + mw + " " + mwidth + " " + mheight + " " + code;
                    break;
                case 8:
                    code = CommonCommand.I2OF5 + " " + mh + " 1 " + mw + " " + mwidth + " " + mheight + " " + code;
                    break;
                default:
                    code = CommonCommand.CODE128 + " " + mh + " 1 " + mw + " " + mwidth + " " + mheight + " " + code;
                    break;
            }
            write(command + " " + code + "\r\n");
        } catch (Exception e) {
        }
    }

    /**
     * 绘制居中条形码
     */
    public void drawBarCodeCenter(String code, int posLeft, int posTop, int width, int height, int codetype, int orientation) {
        // posTop becomes the y value and width becomes the bar-width argument; posLeft is not
        // used, because x is fixed at 0 inside the CENTER block.
        int mwidth = (int) (posTop / rate);
        int mheight = (int) (width / rate);
        int mh = (int) (height / rate);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String command = CommonCommand.BARCODE;
        try {
            int barwidth = ParseXml.getBarcodeWidth(code, mh);
            switch (orientation) { //旋转角度(0°, 90°, 180°, 270°)
                case 90: {
                    command = CommonCommand.VBARCODE;
                    break;
                }
                case 180: {
                    command = CommonCommand.BARCODE;
                    // At 180°, y moves back by the scaled width; at 270°, y moves forward by
                    // barwidth.
                    mwidth = mwidth - mheight;
                    break;
                }
                case 270: {
                    command = CommonCommand.VBARCODE;
                    mwidth = mwidth + barwidth;
                    break;
                }
                case 0:
                default: {
                    command = CommonCommand.BARCODE;
                    break;
                }
            }
            switch (codetype) {
                case 0:
                    code = CommonCommand.CODE128 + " " + mh + " 1 " + mheight + " 0 " + mwidth + " " + code;
                    break;
                case 1:
                    code = CommonCommand.CODE39 + " " + mh + " 1 " + mheight + " 0 " + mwidth + " " + code;
                    break;
                case 2:
                    code = CommonCommand.CODE93 + " " + mh + " 1 " + mheight + " 0 " + mwidth + " " + code;
                    break;
                case 3:
                    code = CommonCommand.CODABAR + " " + mh + " 1 " + mheight + " 0 " + mwidth + " " + code;
                    break;
                case 4:
                    code = CommonCommand.EAN8 + " " + mh + " 1 " + mheight + " 0 " + mwidth + " " + code;
                    break;
                case 5:
                    code = CommonCommand.EAN13 + " " + mh + " 1 " + mheight + " 0 " + mwidth + " " + code;
                    break;
                case 6:
                    code = CommonCommand.UPCA + " " + mh + " 1 " + mheight + " 0 " + mwidth + " " + code;
                    break;
                case 7:
                    code = CommonCommand.UPCE + " " + mh + " 1 " + mheight + " 0 " + mwidth + " " + code;
                    break;
                case 8:
                    code = CommonCommand.I2OF5 + " " + mh + " 1 " + mheight + " 0 " + mwidth + " " + code;
                    break;
                default:
                    code = CommonCommand.CODE128 + " " + mh + " 1 " + mheight + " 0 " + mwidth + " " + code;
                    break;
            }
            // The CENTER width is 64 * print_rate / 8 as a float, e.g. 480.0 for 60. LEFT
            // afterwards restores left alignment for later commands.
            write("CENTER " + (64 * print_rate / 8) + "\r\n");
            write(command + " " + code + "\r\n");
            write("LEFT\r\n");
        } catch (Exception e) {

        }
    }

    @Override
    public void drawDashLine(int startx, int start,
                             int starts, int paddingRight, int paddingLeft, int direction, int intervalLength, int lineWidth) {

    }

    @Override
    public void drawImage(Bitmap bitmap, int coordinatesLeft, int coordinatesTop) {
        // Scales the position and the bitmap size down by rate, then sends a header of width in
        // bytes, height, x and y, followed by the packed pixels and CRLF.
        int mleft = (int) (coordinatesLeft / rate);
        int mtop = (int) (coordinatesTop / rate);
        int mwidth = bitmap.getWidth();
        int mheight = bitmap.getHeight();
        mwidth = (int) (mwidth / rate);
        mheight = (int) (mheight / rate);
        bitmap = ImageUtils.resizeImage(bitmap, mwidth, mheight);
        // Width in bytes rounds up (100 px gives 13); images wider than 999 bytes or taller than
        // 65535 rows are skipped.
        int imageWidth = bitmap.getWidth() % 8 == 0 ? bitmap.getWidth() / 8 : bitmap.getWidth() / 8 + 1;
        int imageHeight = bitmap.getHeight();
        if (imageWidth > 999 | imageHeight > 65535) {
            return;
        }
        byte[] bts = ImageUtils.getCompressedBinaryzationBytes(bitmap, true);
        write("" + imageWidth + " " + imageHeight + " " + mleft + " " + mtop + " ", "");
        write(bts);
        write("\r\n", "");
    }

    @Override
    public void drawLine(int fillLine, int startPointsx, int starty, int endpointsx, int endpointsy, int lineWidth) {
        // Only the endpoints are scaled, and lineWidth reaches LINE unchanged; a nonzero fillLine
        // adds an inverse band around the line.
        int mstartpointx = (int) (startPointsx / rate);
        int mstartpointy = (int) (starty / rate);
        int mendpointx = (int) (endpointsx / rate);
        int mendpointy = (int) (endpointsy / rate);
        try {
            doLine(mstartpointx, mstartpointy, mendpointx, mendpointy, lineWidth);
            if (fillLine != 0) {
                inverseLine(mstartpointx, mstartpointy, mendpointx, mendpointy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doLine(int posLeft, int posTop, int posRigth, int height, int width) {
        String command = "LINE " + posLeft + " " + posTop + " " + posRigth + " " + height + " " + width + "\r\n";
        write(command);
    }

    private void inverseLine(int startpointsx, int starty, int endpointsx, int endpointsy) {
        int staPX = startpointsx < endpointsx ? startpointsx : endpointsx;
        int staPY = starty < endpointsy ? starty : endpointsy;
        String posLeft = "" + (staPX - 10 < 0 ? 0 : staPX - 10);
        String posTop = "" + (staPY - 10 < 0 ? 0 : staPY - 10);
        String posRight = "" + (startpointsx > endpointsx ? startpointsx + 10 : endpointsx + 10);
        String posHeight = "" + ((staPY - 10) < 0 ? 0 : staPY - 10);
        String width = "" + ((starty > endpointsy ? starty - endpointsy : endpointsy - starty) + 20);
        String command = "INVERSE-LINE " + posLeft + " " + posTop + " " + posRight + " " + posHeight + " " + width + "\r\n";
        write(command);
    }

    private void inverseRect(int startpointsx, int starty, int endpointsx, int endpointsy) {
        String posLeft = "" + (startpointsx - 10 < 0 ? 0 : startpointsx - 10);
        String posTop = "" + (starty - 10 < 0 ? 0 : starty - 10);
        String posRight = "" + (endpointsx + 10);
        String posHeight = "" + ((starty - 10) < 0 ? 0 : starty - 10);
        String width = "" + ((endpointsy - starty) + 20);
        String command = "INVERSE-LINE " + posLeft + " " + posTop + " " + posRight + " " + posHeight + " " + width + "\r\n";
        write(command);
    }

    @Override
    public void drawQRCode(String code, int coordinatesX, int coordinatesY, int codesize, int ecclevel, int encodemode, int orientation) {
        // Position and module size are scaled by rate; empty data, or a size that rounds below 1,
        // draws nothing. At 180°, x and y both move back by the QR width; at 270°, x moves back
        // and y moves forward.
        int mwidth = (int) (coordinatesX / rate);
        int mheight = (int) (coordinatesY / rate);
        codesize = (int) (codesize / rate);
        if (TextUtils.isEmpty(code) || codesize < 1) {
            return;
        }
        String command = CommonCommand.BARCODE;
        int qrcodewidth = ParseXml.getQrcodeWidth(code, codesize);
        switch (orientation) {  //旋转角度(0°, 90°, 180°, 270°)
            case 90:
                command = CommonCommand.VBARCODE;
                break;
            case 180:
                command = CommonCommand.BARCODE;
                mwidth = mwidth - qrcodewidth;
                mheight = mheight - qrcodewidth;
                break;
            case 270:
                command = CommonCommand.VBARCODE;
                mwidth = mwidth - qrcodewidth;
                mheight = mheight + qrcodewidth;
                break;
            case 0:
            default:
                command = CommonCommand.BARCODE;
                break;
        }

        String header = "";
        switch (encodemode) {
            case 0:
                header = "";
                break;
            case 1:
                header = "";
                break;
            case 2:
                header = "";
                break;
            default:
                header = "";
                break;
        }

        command = command + "" + mwidth + " " + mheight + "" + codesize + "\r\n" + header + "" + code + "";

        write(command, "");
    }

    @Override
    public void drawRect(int fillRect, int coordinatesLeft, int coordinatesTop, int coordinatesRight, int coordinatesDown, int lineWidth) {
        // All four edges and the line width are divided by rate (lineWidth 3 becomes 2 at rate
        // 1.2); fillRect is not read.
        int mleft = (int) (coordinatesLeft / rate);
        int mtop = (int) (coordinatesTop / rate);
        int mright = (int) (coordinatesRight / rate);
        int mdown = (int) (coordinatesDown / rate);
        lineWidth = (int) (lineWidth / rate);
        String command = "BOX " + mleft + " " + mtop + " " + mright + " " + mdown + " " + lineWidth + "\r\n";
        write(command);
    }

    @Override
    public void drawRectFill(int fillRect, int coordinatesLeft, int coordinatesTop, int coordinatesRight, int coordinatesDown) {
        // Draws the area as one LINE along the top edge with a thickness equal to the rectangle
        // height, using the coordinates as passed without dividing by rate.
        doLine(coordinatesLeft, coordinatesTop, coordinatesRight, coordinatesTop, coordinatesDown - coordinatesTop);
        if (fillRect != 0) {
            inverseRect(coordinatesLeft, coordinatesTop, coordinatesRight, coordinatesDown);
        }
    }

    public void drawTextCenter(String text, int coordinatesX, int coordinatesY, int textAlignment,
                               int size, int style, int orientation, byte scale) {
        // Only the y position is used, because getDrawTextCmd writes x as 0 when isCenter is true.
        int mcoordinatesX = (int) (coordinatesX / rate);
        int mcoordinatesY = (int) (coordinatesY / rate);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Texts with the tested prefix and more than 8 characters are forced to size 64.
        if (text.startsWith("") && text.length() > 8) {
            size = 64;
        }
        text = text.replace("", "").replace("", "");
        // Bold and magnification are switched on only around this one text line and reset
        // afterwards, so later commands print at 1x1 in normal weight.
        boolean isBold = (style & STYLE_BOLD) == STYLE_BOLD;
        try {
            if (isBold) {
                setBold("1");
            }
            setMag(String.valueOf(scale), String.valueOf(scale));
            write("CENTER " + (64 * print_rate / 8) + "\r\n");
            write(getDrawTextCmd(text, mcoordinatesX, mcoordinatesY, size, orientation, true));
            setMag("1", "1");
            if (isBold) {
                setBold("0");
            }
            write("LEFT\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void drawText(String text, int coordinatesX, int coordinatesY, int textAlignment, int size, int style, int orientation) {
        // Routes text by prefix. Some prefixes go to drawTextCenter with a scale taken from
        // getScale, the value 0x04 or an SC placeholder. SL placeholders stay left-aligned at size
        // 72 with their own scale, and all other text uses getScale(size).
        if (TextUtils.isEmpty(text)) {
            return;
        }
        boolean isSLPlaceholder = false;
        byte scale = 0x01;
        if (text.startsWith("")) {
            drawTextCenter(text,coordinatesX,coordinatesY,textAlignment,size,style,orientation, getScale(size));
            return;
        }
        if (text.startsWith("")) {
            drawTextCenter(text,coordinatesX,coordinatesY,textAlignment,size,style,orientation, (byte) 0x04);
            return;
        }
        // On the 40 mm template these two prefixes are centered; on other templates, the prefix is
        // removed and the text falls through to left-aligned drawing, with the second prefix also
        // forcing size 72.
        if (text.startsWith("")) {
            text = text.replace("", "");
            if (isWid40()) {
                drawTextCenter(text,coordinatesX,coordinatesY,textAlignment,size,style,orientation, getScale(size));
                return;
            }
        } else if (text.startsWith("")) {
            text = text.replace("", "");
            size = 72;
            if (isWid40()) {
                drawTextCenter(text,coordinatesX,coordinatesY,textAlignment,size,style,orientation, getScale(72));
                return;
            }
        } else if (PlaceholderUtil.isContainSLPlaceholder(text)) {
            String placeholder = PlaceholderUtil.getSLPlaceholder(text);
            text = text.replace(placeholder, "");
            isSLPlaceholder = true;
            // Byte.parseByte runs outside the try block, so a non-numeric scale throws
            // NumberFormatException to the caller.
            scale = Byte.parseByte(PlaceholderUtil.getScaleFromSLPlaceHolder(placeholder));
            size = 72;
        } else if (PlaceholderUtil.isContainSCPlaceholder(text)) {
            String placeholder = PlaceholderUtil.getSCPlaceholder(text);
            text = text.replace(placeholder, "");
            scale = Byte.parseByte(PlaceholderUtil.getScaleFromSCPlaceHolder(placeholder));
            drawTextCenter(text, coordinatesX, coordinatesY, textAlignment, 72, style, orientation, scale);
            return;
        }

        int mcoordinatesX = (int) (coordinatesX / rate);
        int mcoordinatesY = (int) (coordinatesY / rate);
        boolean isBold = (style & STYLE_BOLD) == STYLE_BOLD;
        String command = "";
        try {
            if (isBold) {
                setBold("1");
            }
            // Keeps the scale parsed from an SL placeholder; otherwise the scale is derived from
            // size.
            if (!isSLPlaceholder) {
                scale = getScale(size);
            }
            command = getDrawTextCmd(text,mcoordinatesX,mcoordinatesY,size,orientation,false);
            // Magnification is set before the TEXT line and reset after it, because it applies to
            // whatever follows.
            setMag(String.valueOf(scale), String.valueOf(scale));
            write(command);
            setMag("1", "1");
            if (isBold) {
                setBold("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String getDrawTextCmd(String textValue, int coordinatesX, int coordinatesY, int size, int orientation, boolean isCenter) {
        // Orientation picks TEXT, TEXT90, TEXT180 or TEXT270, and any other value gives TEXT. Size
        // picks the font: 20 and 40 give 3; 24, 48 and 72 give 8; 28, 56 and 84 give 7; anything
        // else gives 55. The line is command, font, 0, x, y and text.
        String textcmd = CommonCommand.TEXT;

        switch (orientation) {
            case 90:
                textcmd = CommonCommand.TEXT90;
                break;
            case 180:
                textcmd = CommonCommand.TEXT180;
                break;
            case 270:
                textcmd = CommonCommand.TEXT270;
                break;
            case 0:
            default:
                textcmd = CommonCommand.TEXT;
                break;
        }

        String fontcode = "3";
        switch (size) {
            case 20:
            case 40:
                fontcode = "3";
                break;
            case 24:
            case 48:
            case 72:
                fontcode = "8";
                break;
            case 28:
            case 56:
            case 84:
                fontcode = "7";
                break;
            default:
                fontcode = "55";
                break;
        }
        return textcmd + " " + fontcode + " " + 0 + " " + (isCenter ? "0" : coordinatesX) + " " + coordinatesY + " " + textValue + "\r\n";
    }

    private byte getScale(int size) {
        // Maps text size to magnification: 32, 40, 48 and 56 give 2; 64 gives 4; 84 gives 3; 96
        // gives 6; 72 gives a template-specific value; any other size gives 1.
        byte scale = 0x01;
        switch (size) {
            case 32:
                scale = 0x02;
                break;
            case 40:
                scale = 0x02;
                break;
            case 48:
                scale = 0x02;
                break;
            case 64:
                scale = 0x04;
                break;
            case 72:
                scale = scale_72_60;
                // The 40 and 80 checks override the 60 default; with no config both are false, and
                // scale_72_60 stays.
                if (isWid40()) {
                    scale = scale_72_40;
                }
                if (isWid80()) {
                    scale = scale_72_80;
                }
                break;
            case 56:
                scale = 0x02;
                break;
            case 84:
                scale = 0x03;
                break;
            case 96:
                scale = 0x06;
                break;
        }
        return scale;
    }

    private byte[] setIntToByte4(int size) {
        return new byte[]{};
    }

    private void setRotation(int orientation) {
        byte[] cmd = {};
        if (orientation == 90) {
            cmd[2] = 0x01;
        } else if (orientation == 180) {
            cmd[2] = 0x02;
        } else if (orientation == 270) {
            cmd[2] = 0x03;
        }
        write(cmd);
    }

    private void setXY(int X, int Y) {
        // Sends two 4-byte packets, 1B 24 xL xH and then 1D 24 yL yH; cmd is reused, so byte 1
        // stays 0x24. Example: x = 300 gives 1B 24 2C 01.
        byte[] cmd = new byte[4];
        byte[] XLH = setIntToByte(X);
        byte[] YLH = setIntToByte(Y);

        cmd[0] = 0x1B;
        cmd[1] = 0x24;
        cmd[2] = XLH[0];
        cmd[3] = XLH[1];
        write(cmd);

        cmd[0] = 0x1D;
        cmd[2] = YLH[0];
        cmd[3] = YLH[1];
        write(cmd);
    }

    private byte[] setIntToByte(int size) {
        // Puts the low byte first; values above 65535 lose their upper bits.
        byte[] ln = new byte[2];
        ln[0] = (byte) (size & 0xFF);
        ln[1] = (byte) ((size >> 8) & 0xFF);
        return ln;
    }

    /**
     * 打印机密度
     */
    public void setPrintDensity(int printDensity) {
        // The density goes out as one byte after 1D 79, so values above 255 wrap.
        write(new byte[]{0x1D, 0x79, (byte) printDensity});
    }

    /**
     * 获取机器码
     */
    public String getMachineCode() {
        // Clears isOK and waits one second before sending the command; the reply is decoded with
        // the platform charset and its last character is dropped, so a one-character reply becomes
        // empty.
        String readResult = "";
        isOK = false;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        write(CommandConfig.commandMachineCode);
        byte[] result = read(2);
        isOK = true;
        if (CollectionUtils.isEmpty(result)) {
            return "";
        }
        readResult = new String(result);
        readResult = readResult.substring(0, readResult.length() - 1);
        return readResult;
    }

    /*响应打印列表的监听*/
    @Override
    public void setPrintListener(PrintListener listener) {
        // Stores the listener and starts a thread that makes up to 20 reads, looking for CC in the
        // hex text of each reply. The first match reports to the listener and ends the thread; 20
        // misses report task -1 with printResult 3.
        if (listener == null) {
            return;
        }
        mPrintListener = listener;
        isOK = true;
        final int[] count = {20};

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (count[0] > 0) {
                    byte[] bt = read(5);
                    if (!CollectionUtils.isEmpty(bt)) {
                        String strResult = bytetohex(bt);
                        int pos = strResult.lastIndexOf("CC");
                        if (pos != -1) {
                            // pos / 3 maps the text index back to a byte index, which assumes
                            // three characters per byte. A full record needs bytes pos/3+1 to
                            // pos/3+10; shorter ones report only status and task ID, and anything
                            // ending before pos/3+5 reports 0, 0.
                            if ((pos / 3 + 10) > bt.length - 1) {
                                if ((pos / 3 + 5) > bt.length - 1) {
                                    if (mPrintListener != null) {
                                        mPrintListener.onGetMessage(0, 0, "");
                                    }
                                    return;
                                }

                                int status = bt[pos / 3 + 1];
                                // The task ID is four bytes, low byte first, so 01 02 00 00 gives
                                // 513; status is read as a signed byte.
                                int taskId = (bt[pos / 3 + 2] & 0xff) + ((bt[pos / 3 + 3] & 0xff) << 8) + ((bt[pos / 3 + 4] & 0xff) << 16) + ((bt[pos / 3 + 5] & 0xff) << 24);
                                if (mPrintListener != null) {
                                    mPrintListener.onGetMessage(taskId, status, "");
                                }
                                return;
                            }
                            int status = bt[pos / 3 + 1];
                            int taskId = (bt[pos / 3 + 2] & 0xff) + ((bt[pos / 3 + 3] & 0xff) << 8) + ((bt[pos / 3 + 4] & 0xff) << 16) + ((bt[pos / 3 + 5] & 0xff) << 24);

                            // len and time are two bytes each, low byte first, and time is in
                            // milliseconds.
                            int len = (bt[pos / 3 + 6] & 0xff) + ((bt[pos / 3 + 7] & 0xff) << 8);

                            //ms
                            int time = (bt[pos / 3 + 8] & 0xff) + ((bt[pos / 3 + 9] & 0xff) << 8);

                            int bitmapNumber = (bt[pos / 3 + 10] & 0xff);

                            if (mPrintListener != null) {
                                JSONObject data = new JSONObject();
                                data.put("printLength", len);
                                data.put("printTime", time);
                                data.put("savedBitmapId", bitmapNumber);
                                data.put("printResult", status);
                                data.put("printId", taskId);
                                mPrintListener.onGetMessage(taskId, status, data.toJSONString());

                            }
                            return;
                        }
                    }
                    // count drops only when a reply is empty or contains no CC.
                    count[0]--;
                }
                if (mPrintListener != null) {
                    JSONObject data = new JSONObject();
                    data.put("printLength", 0);
                    data.put("printTime", 0);
                    data.put("savedBitmapId", 0);
                    data.put("printResult", 3);
                    data.put("printId", -1);
                    mPrintListener.onGetMessage(-1, 3, data.toJSONString());
                }
            }
        };
        thread.start();
    }

    /**
     * 获取固件版本号
     */
    @Override
    public String getFirmwareVersion() {
        // Works like getMachineCode, with three differences: a failed write returns early, a reply
        // without the tested prefix gets one more read, and both the first and last characters are
        // removed. Every exit sets isOK back to true.
        String readResult = "";
        isOK = false;
        try {
            Thread.sleep(1000);
            if (!write(new byte[]{})) {
                isOK = true;
                return "";
            }
            byte[] version = read(2);
            if (version == null || version.length == 0) {
                isOK = true;
                return "";
            } else if (!bytetohex(version).startsWith("")) {
                version = read(2);
                if (version == null || version.length == 0) {
                    isOK = true;
                    return "";
                }
                if (!bytetohex(version).startsWith("")) {
                    isOK = true;
                    return "";
                }
            }
            isOK = true;
            readResult = new String(version);
            // A reply shorter than two characters makes substring throw, and the catch turns that
            // into an empty string.
            return readResult.substring(1, readResult.length() - 1);
        } catch (Exception e) {
            isOK = true;
            return "";
        }

    }

    /**
     * 远程升级指令
     */
    @Override
    public void updateFirmware(File file, IUpdateProgress progress) {

        // Adapts IUpdateProgress to setOnProgress and accepts a null progress; any Throwable,
        // including FileNotFoundException from opening the file, is only printed.
        try {
            sendUpdateToPrint(new FileInputStream(file), new setOnProgress() {
                @Override
                public void onProgress(int length) {
                    if (progress != null) {
                        progress.onProgress(length);
                    }
                }

                @Override
                public void failure() {
                    if (progress != null) {
                        progress.onFail();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 输入流转字节数组
     */
    public byte[] InputStreamToByte(InputStream is) throws IOException {
        // Reads one byte at a time until end of stream; the input stream itself is left open.
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    public void sendUpdateToPrint(InputStream is, setOnProgress progress) {
        // Splits the data with Tools.addBytesToList, then writes each piece built by
        // Tools.packPerBytes and waits on read(8) for an acknowledgement before moving on. An
        // empty first read triggers one resend of the same piece; a failed write or no
        // acknowledgement calls failure and stops.
        if (is == null || progress == null) {
            return;
        }
        try {
            isOK = false;
            Thread.sleep(1000);
            List<byte[]> updateBytes = Tools.addBytesToList(InputStreamToByte(is));
            int update_count = updateBytes.size();
            for (int i = 0; i < update_count; i++) {
                byte[] byteUpdate = Tools.packPerBytes(updateBytes, i);
                try {
                    boolean writeStatus = write(byteUpdate);
                    if (!writeStatus) {
                        progress.failure();
                        return;
                    }
                    boolean  isWait = true;
                    boolean sendOk = false;

                    while (isWait) {
                        byte[] upgradeinfo = read(8);
                        if (upgradeinfo == null || upgradeinfo.length == 0) {
                            if (!write(byteUpdate)) {
                                isWait = false;
                                progress.failure();
                                break;
                            }
                            while (isWait) {
                                byte[] retryInfo = read(8);
                                if (retryInfo == null || retryInfo.length == 0) {
                                    isWait = false;
                                    sendOk = false;
                                }
                                String message = bytetohex(retryInfo);
                                if (message.contains("")) {
                                    isWait = false;
                                    sendOk = true;
                                }
                            }
                        }
                        String message = bytetohex(upgradeinfo);
                        if (message.contains("")) {
                            isWait = false;
                            sendOk = true;
                        }
                    }
                    if (!sendOk) {
                        progress.failure();
                        return;
                    }
                    // Progress is a whole percentage after each piece, e.g. piece 3 of 8 gives 37.
                    progress.onProgress((i + 1) * 100 / update_count);
                } catch (Exception e) {
                    // An exception on one piece reports failure, and the loop then continues with
                    // the next piece.
                    progress.failure();
                }

            }
        } catch (Exception e) {
            progress.failure();
        }
    }


    /**
     * No setup is done, and it always returns true.
     */
    @Override
    public boolean init() {
        return true;
    }

    @Override
    public void setPage(int width, int height, int orientation) {
        // Sends the scaled height followed by 1, then the page width. That width is fixed at 576
        // on the 60 mm template and is otherwise width / rate, e.g. 720 / 1.8 = 400 on 40 mm.
        int mheight = (int) (height / rate);
        mOrientation = orientation;
        write("" + mheight + " 1" + "\r\n");
        mheight = print_rate == 60 ? 576 : (int) (width / rate);
        write("" + mheight + "\r\n");
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int width, int height) {
        // Resizes to the requested size first; the three-argument drawImage then scales the result
        // again by rate.
        drawImage(ImageUtils.resizeImage(bitmap, width, height), x, y);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int newWidth) {

        // Sends the same header as drawImage, except that the pixels come from
        // getCompressedBinaryzationBytesQuick with newWidth and the height field is
        // ImageUtils.getCropHeight instead of the bitmap height.
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        int mX = (int) (x / rate);
        int mY = (int) (y / rate);
        oldWidth = (int) (oldWidth / rate);
        oldHeight = (int) (oldHeight / rate);
        bitmap = ImageUtils.resizeImage(bitmap, oldWidth, oldHeight);
        int imageWidth = bitmap.getWidth() % 8 == 0 ? bitmap.getWidth() / 8 : bitmap.getWidth() / 8 + 1;
        int imageHeight = bitmap.getHeight();
        if (imageWidth > 999 || imageHeight > 0xffff) {
            return;
        }
        byte[] bts = ImageUtils.getCompressedBinaryzationBytesQuick(bitmap, newWidth, true);
        write("" + imageWidth + " " + ImageUtils.getCropHeight(bitmap) +
                " " + mX + " " + mY + " ", "");
        write(bts);
        write("\r\n", "");

    }


    @Override
    public void print() {
        // The listener hears success or failure only from the final PRINT or POPRINT write.
        write(new byte[]{});
        write("FORM" + "\r\n", "");
        boolean status;
        if (mOrientation == 1) {
            status = write("POPRINT" + "\r\n");
        } else {
            status = write("PRINT" + "\r\n");
        }
        if (mPrintListener != null) {
            if (status) {
                mPrintListener.onPrintSuccess();
            } else {
                mPrintListener.onPrintFail(-1);
            }
        }
    }


    @Override
    public void print(int num) {
        // Unlike print(), this makes no listener callback.
        byte[] len = setIntToByte4(num);
        write(new byte[]{});
        write(len);
        write("FORM" + "\r\n", "");
        if (mOrientation == 1) {
            write("POPRINT" + "\r\n");
        } else {
            write("PRINT" + "\r\n");
        }
    }

    @Override
    public int getPrintStatus() {
        // 打印状态命令接口

        String readResult = "";
        // Returns the first payload byte as 0-255. It returns -1 when no reply arrives, when a
        // second read still splits into one element, or when the payload has fewer than two bytes.
        write(CommandConfig.commandPrinterStatus);
        byte[] result = read(2);
        if (CollectionUtils.isEmpty(result)) {
            return -1;
        }
        readResult = bytetohex(result);
        String[] strings = readResult.split("");
        if (strings.length == 1) {
            result = read(2);
            readResult = bytetohex(result);
            strings = readResult.split("");
            if (strings.length == 1) {
                return -1;
            }
        }
        String hexData = strings[strings.length - 1];
        byte[] readBytes = HexToByte(hexData);
        if (readBytes == null || readBytes.length < 2) {
            return -1;
        }
        return readBytes[0] & 0xff;
    }

    @Override
    public void setPrintConfig(PrinterConfig printConfig) {
        // AbsPrinter receives the config before the null check, so a null config still reaches it.
        super.setPrintConfig(printConfig);
        if (printConfig == null) {
            return;
        }

        // templateType 0, 1 and 2 select 40, 60 and 72, giving rate 1.8, 1.2 or 1.0. Other types
        // keep the previous print_rate but still recompute rate and copy the scales.
        switch (printConfig.templateType) {
            case 0: //40
                print_rate = 40;
                break;
            case 1: //60
                print_rate = 60;
                break;
            case 2: //80
                print_rate = 72;
                break;
            default:
                break;
        }
        rate = 72f / print_rate;
        this.scale_64_60 = printConfig.scale_64_60;
        this.scale_72_40 = printConfig.scale_72_40;
        this.scale_72_60 = printConfig.scale_72_60;
        this.scale_72_80 = printConfig.scale_72_80;
    }

    /**
     * @param im    The logo bitmap
     * @param xL    Width before scaling
     * @param xH    Height before scaling
     * @param lines Logo mode, 0 or 1
     */
    public boolean setDownLoadLogo(Bitmap im, int xL, int xH, int lines) {
        // The logo packet is 1D 76 64, the mode, width in bytes (low, high), height (low, high)
        // and then the pixels. It returns false for a null bitmap, a mode above 1, or packed data
        // over 8192 bytes.
        if (im == null) {
            return false;
        }
        if (lines > 1) {
            return false;
        }
        xL = (int) (xL / rate);
        xH = (int) (xH / rate);
        im = ImageUtils.resizeImage(im, xL, xH);
        byte[] pixels = ImageUtils.getCompressedBinaryzationBytes(im, true);
        if (pixels.length > 8 * 1024) {
            return false;
        }

        int widthBytes = (im.getWidth() % 8 == 0) ? (im.getWidth() / 8) : ((im.getWidth() / 8) + 1);

        byte[] x = new byte[pixels.length + 8];
        x[0] = 0x1D;
        x[1] = 0x76;
        x[2] = 0x64;
        x[3] = (byte) lines;

        // Example: a 200 px width gives 25 bytes, so the bytes are 25 and 0; a height of 300 gives
        // 44 and 1.
        x[4] = (byte) (widthBytes % 256);
        x[5] = (byte) (widthBytes / 256);

        x[6] = (byte) (im.getHeight() % 256);
        x[7] = (byte) (im.getHeight() / 256);

        for (int i = 0; i < pixels.length; i++) {
            x[8 + i] = pixels[i];
        }

        write(x);
        return true;

    }

    /**
     * @param x    Horizontal
     * @param y    Vertical
     * @param mode Logo mode, 0 or 1
     */
    public void printLogo(int x, int y, int mode) {
        // A mode above 1 does nothing; otherwise the position is scaled by rate and sent through
        // setXY before 1D 76 70 and the mode byte.
        if (mode > 1) {
            return;
        }
        x = (int) (x / rate);
        y = (int) (y / rate);
        setRotation(0);
        setXY(x, y);
        write(new byte[]{0x1D, 0x76, 0x70, (byte) mode});
    }


    /**
     * Callback pair for sendUpdateToPrint: onProgress receives a percentage from 0 to 100, and
     * failure can be called more than once in one update.
     */
    public interface setOnProgress {
        public void onProgress(int len);

        public void failure();
    }

    private boolean isWid80() {
        // Both width checks read mPrintConfig and are false before any config is set.
        return mPrintConfig != null && mPrintConfig.templateType == 2;
    }

    private boolean isWid40() {
        return mPrintConfig != null && mPrintConfig.templateType == 0;
    }

}
