/*
 * Turns label drawing calls into printer byte commands sent over a Bluetooth socket. Caller
 * coordinates are divided by a fixed rate of 1.8 and encoded as little-endian 16-bit fields. Most
 * operations first check the configured firmware version; on older firmware they hand the call to
 * an HprtSmallPrinterOld built on the same socket. Drawing methods send rotation, then position,
 * then their own command, so that order matters. Status, version and firmware-update routines
 * write a request and read replies, clearing the shared isOK flag first; startListen polls for a
 * reply on a background thread and reports it to the print listener.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.interfaces.IUpdateProgress;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.PrintLog;
import com.milavan.btlibrary.util.PrinterHelper;
import com.milavan.btlibrary.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HprtSmallPrinter extends AbsPrinter {
    /**
     * Divisor from caller units to printer dots, e.g. x = 360 becomes (int)(360 / 1.8) = 200; the
     * int cast truncates fractions.
     */
    private float rate = 1.8F;

    public boolean isFrist = true;
    int STYLE_NO = 0;
    int STYLE_BOLD = 1;
    int STYLE_ITALIC = 2;
    int STYLE_UNDERLINE = 4;
    int CNC_BLUETOOTH_PRINT_COLOR_BLACK = 0;
    int CNC_BLUETOOTH_PRINT_COLOR_WHITE = 1;

    /**
     * Built on the same socket and given the same listener, so delegated calls reach the same
     * device.
     */
    private HprtSmallPrinterOld oldPrinter;//判断是否使用老版本固件

    public HprtSmallPrinter(BluetoothSocket socket) {
        super(socket);
        oldPrinter = new HprtSmallPrinterOld(socket);
    }

    /**
     * Builds a text by formatting each byte in turn; the reply searches in the status, version,
     * update and listener code match against this text.
     */
    public static String bytetohex(byte[] bytes) {
        StringBuilder sbuf = new StringBuilder(bytes.length);
        for (byte aByte : bytes) {
            sbuf.append(String.format("", aByte));
        }
        return sbuf.toString();
    }

    /**
     * A null config counts as new firmware, so every method uses its own command path until a
     * config with a lower version is set.
     */
    private boolean isOldVersion() {
        return mPrintConfig != null && PrinterHelper.compareVersion(mPrintConfig.version, "") < 0;
    }

    @Override
    public void print() {
        if (isOldVersion()) {
            oldPrinter.print();
            return;
        }
        // Bumps the running counter so each call sends a larger count than the last.
        number++;
        byte[] aaa = new byte[]{};
        byte[] bbb = setIntToByte4(number);
        byte[] ccc = new byte[]{};


        write(aaa);
        write(bbb);
        // Only the result of this final write decides whether the listener hears success or
        // failure(-1).
        boolean success = write(ccc);
        if (mPrintListener != null) {
            if (success) {
                mPrintListener.onPrintSuccess();
            } else {
                mPrintListener.onPrintFail(-1);
            }
        }

    }

    @Override
    public void print(int number) {
        if (isOldVersion()) {
            oldPrinter.print(number);
            return;
        }
        byte[] aaa = new byte[]{};
        byte[] bbb = setIntToByte4(number);
        byte[] ccc = new byte[]{};
        write(aaa);
        write(bbb);
        boolean success = write(ccc);
        if (mPrintListener != null) {
            if (success) {
                mPrintListener.onPrintSuccess();
            } else {
                mPrintListener.onPrintFail(-1);
            }
        }

    }

    @Override
    public void drawImage(Bitmap image, int x, int y, int width, int height) {
        // Resizes first and then uses the three-argument overload, which scales by rate again and
        // checks the firmware version there.
        drawImage(ImageUtils.resizeImage(image, width, height), x, y);
    }

    @Override
    public void drawBarCode(String code, int x, int y, int height, int width, int cellWidth, int rotation) {
        // Delegates on every firmware version; this class has no barcode command of its own.
        oldPrinter.drawBarCode(code, x, y, height, width, cellWidth, rotation);
    }

    @Override
    public void setPage(int width, int height, int vSpacing) {
        if (isOldVersion()) {
            oldPrinter.setPage(width, height, vSpacing);
            return;
        }
        // Page size is scaled like the coordinates, e.g. 576 becomes 320 and is sent as bytes
        // 0x40, 0x01.
        width = (int) (width / rate);
        height = (int) (height / rate);
        byte[] aaa = new byte[]{};
        byte[] bbb = setIntToByte(width);
        byte[] ccc = setIntToByte(height);
        byte[] ddd = new byte[]{};

        write(aaa);
        write(ddd);
        write(bbb);
        write(ccc);
        write(aaa);

        if (mPrintConfig != null && mPrintConfig.isPrintLogo) {
            // printLogo divides by rate again, so these products come back near the intended dots,
            // e.g. 231 * 1.8 = 415 after truncation and 415 / 1.8 = 230.
            printLogo((int) (231 * rate), (int) (7 * rate), 0);
            printLogo((int) (31 * rate), (int) (255 * rate), 1);
        }
    }

    /**
     * Sends a three-byte command whose last byte is the low eight bits of value, so 260 is sent as
     * 0x04.
     */
    public void setPrintDensity(int value) {
        byte[] aaa = new byte[]{0x1D, 0x79, (byte) (value & 0xFF)};
        write(aaa);
    }

    @Override
    public void setPrintListener(PrintListener printListener) {
        // A null listener is ignored, so the listener set earlier stays in place.
        if (printListener == null) {
            return;
        }
        mPrintListener = printListener;
        if (oldPrinter != null) {
            oldPrinter.setPrintListener(mPrintListener);
        }
        // Reply listening runs only on new firmware, and only after a non-null listener is stored,
        // which startListen's callback relies on.
        if (!isOldVersion()) {
            startListen();
        }
    }

    @Override
    public void drawText(String str_, int x, int y, int width, int height, int font, int rotate) {
        if (isOldVersion()) {
            oldPrinter.drawText(str_, x, y, width, height, font, rotate);
            return;
        }
        x = (int) (x / rate);
        y = (int) (y / rate);
        // Snaps height to a supported size: 18 gives 16, 25 gives 24, 35 gives 32, 60 gives 48,
        // and anything from 100 up gives 72.
        if (height < 20) {
            height = 16;
        } else if (height < 28) {
            height = 24;
        } else if (height < 40) {
            height = 32;
        } else if (height < 100) {
            height = 48;
        } else if (height > 59) {
            height = 72;
        }
        setRotation(rotate);
        setXY(x, y);

        byte aaa;
        // Sizes 16 and 32 start the mode byte at 0x01; 24, 48 and 72 start it at 0x00.
        if (height == 16 || height == 32) {// 字符
            write(new byte[]{});
            aaa = (byte) 0x01;

        } else {
            write(new byte[]{});
            aaa = (byte) 0x00;
        }
        // Bit 0 of font (bold) sets bit 3 of the mode byte and bit 2 (underline) sets bit 7, so
        // font = 5 with height 16 gives 0x89.
        if ((font & 0x01) == 0x01) {
            // 加粗
            aaa |= (byte) (1 << 3);
        }
        if ((font & 0x04) == 0x04) {
            aaa |= (byte) (1 << 7);// 下划线
        }
        write(new byte[]{(byte) 0x1b, 0x21, (byte) (aaa & 0xFF)});

        byte[] ccc;
        // The width parameter only switches reverse printing: zero turns it off and any other
        // value turns it on.
        if (width == 0) {
            ccc = new byte[]{(byte) 0x1D, (byte) 'B', (byte) 0};// 取消白色打印
        } else {
            ccc = new byte[]{(byte) 0x1D, (byte) 'B', (byte) 1};// 进行白色打印
        }
        write(ccc);

        byte[] bbb;
        bbb = new byte[]{};
        // Picks the size command by height group: 32 and 48 share one, 16 and 24 another, and 72
        // its own.
        if (height == 32 || height == 48) {
            bbb = new byte[]{};
        } else if (height == 16 || height == 24) {
            bbb = new byte[]{};
        } else if (height == 72) {
            bbb = new byte[]{};
        }
        write(bbb);
        try {
            // An encoding failure is swallowed, so the text is skipped while the style commands
            // have already been sent.
            bbb = str_.getBytes("");
            write(bbb);
        } catch (Exception ex) {

        }
    }

    @Override
    public void drawQRCode(String text, int x, int y, int w, int l, int m, int rotate) {
        if (isOldVersion()) {
            oldPrinter.drawQRCode(text, x, y, w, l, m, rotate);
            return;
        }
        // Module size is scaled too, e.g. w = 9 becomes 5, and is sent as the last byte of the
        // module-size command.
        w = (int) (w / rate);
        x = (int) (x / rate);
        y = (int) (y / rate);

        setRotation(rotate);
        setXY(x, y);
        // Uses the platform default charset for the QR payload.
        byte[] bbb = text.getBytes();

        // 模块大小
        write(new byte[]{(byte) 0x1D, (byte) 0x28, (byte) 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) w});
        // 存储数据
        write(new byte[]{});
        // The payload bytes are written after the store commands and before the print command; the
        // printer needs that order.
        write(new byte[]{});
        write(bbb);
        // 打印二维码
        write(new byte[]{});
    }

    @Override
    public void drawDashLine(int x1, int y1, int x2, int y2, int len, int mode, int width, int height) {
        if (isOldVersion()) {
            oldPrinter.drawDashLine(x1, y1, x2, y2, len, mode, width, height);
            return;
        }
        // Each value is later split into low byte (% 256) and high byte (/ 256), e.g. 300 becomes
        // 0x2C, 0x01.
        y1 = (int) (y1 / rate);
        x2 = (int) (x2 / rate);
        y2 = (int) (y2 / rate);
        len = (int) (len / rate);
        byte[] arr = new byte[]{(byte) 0x1B, (byte) 0x1E, // oper
                (byte) 0x70, (byte) 0x64, // pattern name
                (byte) (int) (mode / rate), // pen width
                (byte) (y1 % 256), (byte) (y1 / 256), // y1
                (byte) (x2 % 256), (byte) (x2 / 256), // x2
                (byte) (y2 % 256), (byte) (y2 / 256), // y2
                (byte) (len % 256), (byte) (len / 256), // len
        };
        write(arr);
    }

    @Override
    public void drawImage(Bitmap image, int x, int y) {
        if (isOldVersion()) {
            oldPrinter.drawImage(image, x, y);
            return;
        }
        x = (int) (x / rate);
        y = (int) (y / rate);
        // Scales the bitmap itself by rate, so a 360-pixel-wide image is sent 200 dots wide.
        Bitmap imgTmp = ImageUtils.resizeImage(image, (int) (image.getWidth() / rate), (int) (image.getHeight() / rate));
        setRotation(0);
        setXY(x, y);
        int width = 0;
        // Width is sent in bytes of eight pixels, rounded up, e.g. 100 pixels gives 13.
        if ((imgTmp.getWidth() % 8) == 0) {
            width = (imgTmp.getWidth() / 8);
        } else {
            width = (imgTmp.getWidth() / 8) + 1;
        }
        int height = imgTmp.getHeight();
        byte[] data = ImageUtils.getCompressedBinaryzationBytes(imgTmp, true);
        byte[] dat = new byte[data.length + 8];

        // An eight-byte raster header with byte widths and pixel height as little-endian pairs;
        // the bitmap data follows it in dat.
        byte[] selectBitImageModeCommand = new byte[]{(byte) 0x1D, 0x76, 0x30, 0x00, (byte) (width % 256), (byte) (width / 256), (byte) (height % 256), (byte) (height / 256)};
        for (int i = 0; i < selectBitImageModeCommand.length; i++) {
            dat[i] = selectBitImageModeCommand[i];
        }
        for (int i = 0; i < data.length; i++) {
            dat[i + 8] = data[i];
        }
        write(dat);
    }

    @Override
    public void drawImage(Bitmap image, int x, int y, int nThreshold) {
        if (isOldVersion()) {
            // Old firmware gets the plain overload, so nThreshold is not passed on there.
            oldPrinter.drawImage(image, x, y);
            return;
        }
        x = (int) (x / rate);
        y = (int) (y / rate);
        Bitmap imgTmp = ImageUtils.resizeImage(image, (int) (image.getWidth() / rate), (int) (image.getHeight() / rate));
        setRotation(0);
        setXY(x, y);
        int width = 0;
        if ((imgTmp.getWidth() % 8) == 0) {
            width = (imgTmp.getWidth() / 8);
        } else {
            width = (imgTmp.getWidth() / 8) + 1;
        }
        // Binarizes with the caller's threshold, and the header height comes from getCropHeight
        // rather than the bitmap height, so it matches the data sent.
        byte[] data = ImageUtils.getCompressedBinaryzationBytesQuick(imgTmp, nThreshold, true);
        int height = ImageUtils.getCropHeight(imgTmp);
        byte[] dat = new byte[data.length + 8];
        byte[] selectBitImageModeCommand = new byte[]{(byte) 0x1D, 0x76, 0x30, 0x00, (byte) (width % 256), (byte) (width / 256), (byte) (height % 256), (byte) (height / 256)};
        for (int i = 0; i < selectBitImageModeCommand.length; i++) {
            dat[i] = selectBitImageModeCommand[i];
        }
        for (int i = 0; i < data.length; i++) {
            dat[i + 8] = data[i];
        }
        write(dat);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2, int len, int width) {
        if (isOldVersion()) {
            oldPrinter.drawLine(x1, y1, x2, y2, len, width);
            return;
        }
        y1 = (int) (y1 / rate);
        x2 = (int) (x2 / rate);
        y2 = (int) (y2 / rate);
        len = (int) (len / rate);
        byte[] arr = new byte[]{(byte) 0x1B, (byte) 0x1E, // oper
                (byte) 0x70, (byte) 0x6c, // pattern name
                (byte) width, // pen width
                (byte) (y1 % 256), (byte) (y1 / 256), // y1
                (byte) (x2 % 256), (byte) (x2 / 256), // x2
                (byte) (y2 % 256), (byte) (y2 / 256), // y2
                (byte) (len % 256), (byte) (len / 256), // len
        };
        write(arr);
    }

    @Override
    public void drawRect(int lineWidth, int toX, int toY, int fromX, int fromY, int pattern) {
        if (isOldVersion()) {
            oldPrinter.drawRect(lineWidth, toX, toY, fromX, fromY, pattern);
            return;
        }
        toX = (int) (toX / rate);
        toY = (int) (toY / rate);
        // Converts the far corner to offsets from the near corner after scaling both, e.g. from
        // 180 to 360 gives 200 - 100 = 100.
        int disX = (int) (fromX / rate) - toX;
        int disY = (int) (fromY / rate) - toY;
        byte[] command = new byte[]{(byte) 0x1E, (byte) 0x70, // oper
                (byte) 0x62, // type
                (byte) (int) (pattern / rate), // line width
                (byte) (toX % 256), (byte) (toX / 256), // x
                (byte) (toY % 256), (byte) (toY / 256), // y
                (byte) (disX % 256), (byte) (disX / 256), // dis x
                (byte) (disY % 256), (byte) (disY / 256),// dis y
        };
        String bbb = "";
        bbb = bbb + bytetohex(command);
        write(command);
    }

    @Override
    public void drawRectFill(int lineWidth, int toX, int toY, int fromX, int fromY) {
        // Sends nothing for this model, on any firmware version.
        return;
    }


    @Override
    public void feedToNextLabel() {
        // Sends nothing; there is no label-feed command here.
        return;
    }

    @Override
    public int getPrintStatus() {
        try {
            // isOK stays false while the query holds the link and is set back to true on every
            // exit, including exceptions.
            isOK = false;
            byte[] dat = new byte[]{};
            Thread.sleep(1000);
            if (!write(dat)) {
                isOK = true;
                return -1;
            }
            // Tries a second read when the first reply holds no marker, since the reply may come
            // split across reads.
            byte[] readByte = read(2);
            if (readByte == null || readByte.length == 0) {
                isOK = true;
                return -1;
            }
            String result = bytetohex(readByte);
            int i = result.lastIndexOf("");
            if (i == -1) {
                readByte = read(2);
                if (readByte == null || readByte.length == 0) {
                    isOK = true;
                    return -1;
                }
                result = bytetohex(readByte);
                i = result.lastIndexOf("");
            }
            if (i == -1) {
                isOK = true;
                return -1;
            }
            isOK = true;
            // Returns -1 when the reply ends before the status byte that follows the marker.
            if (i / 3 + 2 > readByte.length - 1) {
                return -1;
            }
            // The match position divided by three is taken as the marker's byte offset, and the
            // next byte holds the status bits.
            int status = readByte[i / 3 + 1];
            // Bits are tested in this order, so paper-out (1) wins over cover-open (2), overheat
            // (3) and busy (4); 0 means none is set.
            if ((status & 0x04) == 0x04) {// 缺纸
                return 1;
            }
            if ((status & 0x02) == 0x02) {// 盖开着
                return 2;
            }
            if ((status & 0x08) == 0x08) {// 过热
                return 3;
            }
            if ((status & 0x01) == 0x01) {// 打印机忙
                return 4;
            }
            return 0;

        } catch (final Exception e) {
            isOK = true;
            return -1;
        }
    }

    @Override
    public String getFirmwareVersion() {
        try {
            isOK = false;
            byte[] dat = new byte[]{};
            Thread.sleep(1000);
            if (!write(dat)) {
                isOK = true;
                return "";
            }
            byte[] readByte = read(2);
            if (readByte == null || readByte.length == 0) {
                isOK = true;
                return "";
            }
            String result = bytetohex(readByte);
            // A second read is tried once when the first reply does not start with the expected
            // marker.
            if (!result.startsWith("")) {
                readByte = read(2);
                if (readByte == null || readByte.length == 0) {
                    isOK = true;
                    return "";
                }
                result = bytetohex(readByte);
                if (!result.startsWith("")) {
                    isOK = true;
                    return "";
                }
            }
            isOK = true;
            String firmwareVersion = new String(readByte);
            // Drops the first and last characters of the reply, e.g. a five-character reply yields
            // its middle three; a shorter reply throws and the catch returns "".
            return firmwareVersion.substring(1, firmwareVersion.length() - 1);
        } catch (final Exception e) {
            isOK = true;
            return "";
        }
    }

    @Override
    public void updateFirmware(final File binString, final IUpdateProgress iUpdateProgress) {
        try {
            // Adapts the caller's progress interface to setOnProgress; a null iUpdateProgress is
            // tolerated and just gets no callbacks.
            sendUpdateToPrint(new FileInputStream(binString), new setOnProgress() {
                @Override
                public void onProgress(int pro) {
                    if (iUpdateProgress != null) {
                        iUpdateProgress.onProgress(pro);
                    }
                }

                @Override
                public void failure() {
                    if (iUpdateProgress != null) {
                        iUpdateProgress.onFail();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public boolean setDownLoadLogo(Bitmap bitMap, int width, int height, int nLogoNo) {
        if (bitMap == null) {
            return false;
        }
        // Only logo slots 0 and 1 are accepted; larger numbers return false without sending
        // anything.
        if (nLogoNo > 1) {
            return false;
        }
        Bitmap imgTmp = ImageUtils.resizeImage(bitMap, (int) (width / rate), (int) (height / rate));
        byte[] data = ImageUtils.getCompressedBinaryzationBytes(imgTmp, true);
        // Rejects bitmaps whose binarized data is over 8192 bytes, before anything is written.
        if (data.length > 8192) {
            return false;
        }
        width = 0;
        if ((imgTmp.getWidth() % 8) == 0) {
            width = (imgTmp.getWidth() / 8);
        } else {
            width = (imgTmp.getWidth() / 8) + 1;
        }

        byte[] dat = new byte[data.length + 8];
        // Same header layout as drawImage, but the third byte stores the image into slot nLogoNo
        // instead of printing it.
        byte[] selectBitImageModeCommand = new byte[]{(byte) 0x1D, 0x76, 0x64, (byte) nLogoNo, (byte) (width % 256), (byte) (width / 256), (byte) (imgTmp.getHeight() % 256), (byte) (imgTmp.getHeight() / 256)};
        for (int i = 0; i < selectBitImageModeCommand.length; i++) {
            dat[i] = selectBitImageModeCommand[i];
        }
        for (int i = 0; i < data.length; i++) {
            dat[i + 8] = data[i];
        }
        write(dat);
        // Reports true once the bytes are handed to write, whatever write returned.
        return true;
    }

    public void printLogo(int x, int y, int nLogoNo) {
        // Only slot numbers above 1 are rejected; the logo must first be stored with
        // setDownLoadLogo.
        if (nLogoNo > 1) {
            return;
        }
        x = (int) (x / rate);
        y = (int) (y / rate);
        setRotation(0);
        setXY(x, y);

        // Prints the stored logo at the position set just before by setXY.
        write(new byte[]{(byte) 0x1D, 0x76, 0x70, (byte) nLogoNo});
    }

    public static abstract interface setOnProgress {
        public abstract void onProgress(int pro);

        public abstract void failure();
    }

    public void sendUpdateToPrint(InputStream fin, final setOnProgress obs) {
        if (fin == null) {
            return;
        }
        if (obs == null) {
            return;
        }
        try {
            isOK = false;
            byte[] firstBit = new byte[]{};
            // Waits one second before sending the opening command, as the status and version
            // queries do.
            Thread.sleep(1000);
            write(firstBit);
            byte[] fileData = InputStreamToByte(fin);
            // Splits the image into packets with Tools, and each packet must be acknowledged
            // before the next is sent.
            List<byte[]> list = Tools.addBytesToList(fileData);
            int size = list.size();
            for (int no = 0; no < size; no++) {
                int k = 1;
                byte[] dat = Tools.packPerBytes(list, no);
                try {
                    if (!write(dat)) {
                        obs.failure();
                        return;
                    }
                    boolean isOk = false;
                    // Non-matching replies are read past until a reply holds the acknowledgement
                    // marker.
                    while (k != 0) {
                        byte[] readByte = read(8);
                        if (readByte == null || readByte.length == 0) {
                            // 无应答时重发当前数据包
                            if (!write(dat)) {
                                obs.failure();
                                break;
                            }
                            while (k != 0) {
                                byte[] readByte2 = read(8);
                                if (readByte2 == null || readByte2.length == 0) {
                                    k = 0;
                                    isOk = false;
                                } else if (bytetohex(readByte2).contains("")) {
                                    k = 0;
                                    isOk = true;
                                }
                            }
                        } else if (bytetohex(readByte).contains("")) {
                            k = 0;
                            isOk = true;
                        }
                    }
                    if (isOk) {
                        // Progress is the share of packets sent, e.g. packet 3 of 4 gives (3 *
                        // 100) / 4 = 75.
                        obs.onProgress(((no + 1) * 100) / (size));
                    } else {
                        obs.failure();
                        return;
                    }
                } catch (Exception ex) {
                    obs.failure();
                }
            }
        } catch (Exception ex) {
            obs.failure();
        }
    }

    /**
     * Running count used by print(), starting at 0, so the first call sends 1.
     */
    int number = 0;
    /**
     * Shared flag; the status, version and update routines set it false when they start, and
     * startListen sets it true.
     */
    public boolean isOK = true;

    public void startListen() {
        isOK = true;
        // One-element array so the anonymous thread can count down; up to 20 reads are tried
        // before the thread gives up.
        final int[] loopTimer = {20};
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (loopTimer[0] > 0) {
                    byte[] readByte = read(5);
                    if (!CollectionUtils.isEmpty(readByte)) {
                        String receive = bytetohex(readByte);
                        int i2 = receive.lastIndexOf("");
                        PrintLog.i(TAG, "" + receive);
                        if (i2 != -1) {
                            int base = i2 / 3;
                            // Needs five bytes after the marker; a shorter reply ends the thread
                            // without calling the listener.
                            if (base + 5 > readByte.length - 1) {
                                return;
                            }
                            byte id = readByte[base + 1];
                            // Derives a value from the four bytes after the id and passes it with
                            // the id to onGetMessage.
                            int country = readByte[base + 2] & (((readByte[base + 3] & 0xFF) << 8) + 255 + ((readByte[base + 4] & 0xFF) << 16) + ((readByte[base + 5] & 0xFF) << 24));
                            mPrintListener.onGetMessage(country, id, "");
                            return;
                        }
                    }
                    loopTimer[0]--;
                }
            }
        }.start();
    }

    private byte[] setIntToByte(int num) {
        // Low 16 bits, low byte first, e.g. 300 gives 0x2C, 0x01; higher bits are dropped.
        return new byte[]{(byte) (num & 0xFF), (byte) (num >> 8 & 0xFF)};
    }

    private byte[] setIntToByte4(int num) {
        return new byte[]{};
    }

    private void setRotation(int rotate) {
        byte[] bbb = new byte[]{};
        // Angles other than 90, 180 and 270 send the command unchanged, which counts as no
        // rotation.
        if (rotate == 90) {
            bbb[2] = (byte) 1;
        } else if (rotate == 180) {
            bbb[2] = (byte) 2;
        } else if (rotate == 270) {
            bbb[2] = (byte) 3;
        }
        write(bbb);
    }

    private void setXY(int x, int y) {
        byte[] xValue = setIntToByte(x);
        byte[] yValue = setIntToByte(y);
        // One buffer is reused: first the horizontal position command, then the first byte is
        // swapped for the vertical one with the same second byte.
        byte[] xyot = new byte[4];
        xyot[0] = (byte) 0x1b;
        xyot[1] = (byte) 0x24;
        xyot[2] = xValue[0];
        xyot[3] = xValue[1];
        write(xyot);
        xyot[0] = (byte) 0x1d;
        xyot[2] = yValue[0];
        xyot[3] = yValue[1];
        write(xyot);
    }

    public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        // Copies one byte at a time until end of stream; an empty stream gives an empty array.
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }
}
