/*
 * Turns the library's drawing calls into text commands for a label printer on a Bluetooth socket,
 * with space-separated fields and lines ending in \r\n. A page starts with setPage, which writes
 * the header and width and remembers the orientation. The draw methods then append lines,
 * rectangles, text, barcodes, QR codes and hex-encoded images. print ends the page with PRINT or
 * POPRINT and, when a listener is set, queries the printer and reports success or a failure code.
 * At 180 and 270 degrees, barcodes and QR codes shift their origin by the symbol's size before the
 * command is built.
 */
package com.milavan.btlibrary.printer.deprecated;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.printer.AbsPrinter;
import com.milavan.btlibrary.printer.CommonCommand;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.StringUtils;

class HprtOldPrinter extends AbsPrinter {

    /**
     * Orientation passed to the last setPage call; print reads it to choose between PRINT and
     * POPRINT. It stays 0 until setPage is called.
     */
    protected int mOrientation;

    public HprtOldPrinter(BluetoothSocket socket) {
        super(socket);
    }

    /**
     * 打印结果回调处理
     */
    private void callbackProcess() {
        try {
            if (mPrintListener != null) {
                // Sends the 0x10 0x04 0x05 status query and asks for up to 30 bytes of reply.
                // Nothing is queried or reported when no listener is set.
                byte[] status = new byte[]{0x10, 0x04, 0x05};
                write(status);
                byte[] response = read(30);
                if (!CollectionUtils.isEmpty(response)) {
                    String flag = new String(response);
                    // A reply containing "OK" is success. Only a reply exactly equal to "ERROR"
                    // leads to the status-byte check; an empty reply, an empty status read or any
                    // other text is also reported as success.
                    if (flag.contains("OK")) {
                        mPrintListener.onPrintSuccess();
                    } else if (flag.equals("ERROR")) {
                        write(status);
                        byte[] statusByte = read(1);
                        if (statusByte.length > 0) {
                            int status2 = statusByte[0];

                            // Each set bit overwrites the result, so the last matching test wins.
                            // 0x10 outranks all other bits, and status 0x06 gives 8 and then 4,
                            // ending as 4. A status with none of the bits 0x01 to 0x10 set is
                            // success.
                            int result = (status2 & 1) != 0 ? 2 : 0;
                            result = (status2 & 2) != 0 ? 8 : result;
                            result = (status2 & 4) != 0 ? 4 : result;
                            result = (status2 & 8) != 0 ? 16 : result;
                            result = (status2 & 0x10) != 0 ? 1 : result;
                            if (result == 0) {
                                mPrintListener.onPrintSuccess();
                            } else {
                                mPrintListener.onPrintFail(result);
                            }
                        } else {
                            mPrintListener.onPrintSuccess();
                        }
                    } else {
                        mPrintListener.onPrintSuccess();
                    }
                } else {
                    mPrintListener.onPrintSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doLine(int startX, int startY, int endX, int endY, int width) {
        write("LINE " + startX + " " + startY + " " + endX + " " + endY + " " + width + "\r\n");
    }

    private void inverseLine(int startX, int startY, int endX, int endY) {
        int inverseLeft;
        int x2 = 0;
        int y2 = 0;
        if (startX < endX) {
            inverseLeft = startX;
        } else {
            inverseLeft = endX;
        }
        int top;
        if (startY < endY) {
            top = startY;
        }else{
            top = endY;
        }
        int minY = top;
        inverseLeft -= 10;
        if (inverseLeft < 0) {
            inverseLeft = 0;
        }
        top -= 10;
        if (top < 0) {
            top = 0;
        }

        if (startX > endX) {
            x2 = startX;
        } else {
            x2 = endX;
        }
        x2 += 10;

        if (startY > endY) {
            y2 = startY;
        } else {
            y2 = endY;
        }
        int bottom = y2 - minY + 20;
        write("INVERSE-LINE " + inverseLeft + " " + top + " " + x2 + " " + top + " " + bottom + "\r\n");
    }

    @Override
    public void drawDashLine(int reverse, int startX, int startY, int endX, int endY, int pen, int pos, int len) {
        // not support
    }

    @Override
    public void drawLine(int reverse, int startX, int startY, int endX, int endY, int width) {
        try {
            // The line is written first, and the inverse band follows only when reverse is
            // non-zero. Any exception is printed and the remaining step is skipped.
            doLine(startX, startY, endX, endY, width);
            if (reverse != 0) {
                inverseLine(startX, startY, endX, endY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawBarCode(String content, int x, int y, int height, int ratio, int type, int rotation) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // mWide is the barcode width that ParseXml.getBarcodeWidth gives for this content and
            // ratio; only the 180 and 270 cases use it.
            int mWide = ParseXml.getBarcodeWidth(content, ratio);
            String cmd = CommonCommand.BARCODE;

            // Rotations other than 0, 90, 180 and 270 keep the horizontal command with no offset.
            // At 180 the origin moves back by width and height, so x 300, y 100, width 120, height
            // 50 becomes (180, 50). At 270 the vertical command is used, with x reduced by the
            // height and y increased by the width.
            switch (rotation) {
                case 0:
                    cmd = CommonCommand.BARCODE;
                    break;
                case 90:
                    cmd = CommonCommand.VBARCODE;
                    break;
                case 180:
                    cmd = CommonCommand.BARCODE;
                    x -= mWide;
                    y -= height;
                    break;
                case 270:
                    // 270度旋转，起始点补偿
                    cmd = CommonCommand.VBARCODE;
                    x -= height;
                    y += mWide;
                    break;
            }

            String codeType;
            // Type codes 0 to 8 each pick a symbology; any other code falls back to CODE128, the
            // same as 0.
            switch (type) {
                case 0:
                    codeType = CommonCommand.CODE128;
                    break;
                case 1:
                    codeType = CommonCommand.CODE39;
                    break;
                case 2:
                    codeType = CommonCommand.CODE93;
                    break;
                case 3:
                    codeType = CommonCommand.CODABAR;
                    break;
                case 8:
                    codeType = CommonCommand.I2OF5;
                    break;
                case 4:
                    codeType = CommonCommand.EAN8;
                    break;
                case 5:
                    codeType = CommonCommand.EAN13;
                    break;
                case 6:
                    codeType = CommonCommand.UPCA;
                    break;
                case 7:
                    codeType = CommonCommand.UPCE;
                    break;
                default:
                    codeType = CommonCommand.CODE128;
                    break;
            }
            // The command line holds the rotation command, symbology, ratio, a fixed 1, height, x,
            // y and then the content. An exception anywhere in the method is caught without
            // logging, and the barcode is skipped.
            cmd += " " + codeType + " " + ratio + " " + "1" + " " + height + " " + x + " " + y + " " + content + "\r\n";
            write(cmd);
        } catch (Exception e) {
        }
    }


    @Override
    public void drawQRCode(String content, int x, int y, int ratio, int type, int secc, int rotation) {
        // Empty content or a ratio below 1 writes nothing.
        if (TextUtils.isEmpty(content) || ratio < 1) {
            return;
        }

        String cmd = CommonCommand.BARCODE;
        // mWide is the QR side length from ParseXml.getQrcodeWidth. At 180 the origin moves back
        // by it on both axes; at 270 x moves back and y moves forward by it. Other rotation values
        // keep the horizontal command unshifted.
        int mWide = ParseXml.getQrcodeWidth(content, ratio);
        switch (rotation) {
            case 0:
                cmd = CommonCommand.BARCODE;
                break;
            case 90:
                cmd = CommonCommand.VBARCODE;
                break;
            case 180:
                // 180度旋转，起始点补偿
                cmd = CommonCommand.BARCODE;
                x -= mWide;
                y -= mWide;
                break;
            case 270:
                // 270度旋转，起始点补偿
                cmd = CommonCommand.VBARCODE;
                x -= mWide;
                y += mWide;
                break;
        }
        String corrLevel = "H";
        // secc 0 to 3 picks L, M, Q or H; any other value keeps H.
        switch (secc) {
            case 0:
                corrLevel = "L";
                break;
            case 1:
                corrLevel = "M";
                break;
            case 2:
                corrLevel = "Q";
                break;
            case 3:
                corrLevel = "H";
                break;
        }
        // The QR block spans three lines: the header with position and ratio, then the level
        // letter, "A," and the content, then ENDQR. It is the only command here written with a
        // charset name, gb2312.
        cmd += " QR " + x + " " + y + " M " + "2 U " + ratio + "\r\n" + corrLevel + "A," + content + "\r\nENDQR\r\n";
        write(cmd, "gb2312");
    }

    @Override
    public void drawRect(int reverse, int startX, int startY, int endX, int endY, int width) {
        write("BOX " + startX + " " + startY + " " + endX + " " + endY + " " + width + "\r\n");
    }

    private void inverseRect(int startX, int startY, int endX, int endY) {
        // Pads the rectangle by 10 dots the same way inverseLine does: (10,5)-(100,50) gives left
        // 0, top 0, right 110 and a height of 50 - 5 + 20 = 65.
        int left = startX - 10;
        if (left < 0) {
            left = 0;
        }
        int top = startY - 10;
        if (top < 0) {
            top = 0;
        }
        int right = endX + 10;

        int bottom = endY - startY + 20;
        write("INVERSE-LINE " + left + " " + top + " " + right + " " + top + " " + bottom + "\r\n");
    }

    @Override
    public void drawRectFill(int reverse, int startX, int startY, int endX, int endY) {
        doLine(startX, startY, endX, startY, endY - startY);
        if (reverse != 0) {
            inverseRect(startX, startY, endX, endY);
        }
    }

    @Override
    public void drawText(String text, int x, int y, int color, int size, int style, int rotation) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        String rotate = CommonCommand.TEXT;
        // Unknown rotation values fall into the default branch and use the 0-degree TEXT command.
        switch (rotation) {
            case 0:
            default:
                rotate = CommonCommand.TEXT;
                break;
            case 90:
                rotate = CommonCommand.TEXT90;
                break;
            case 180:
                rotate = CommonCommand.TEXT180;
                break;
            case 270:
                rotate = CommonCommand.TEXT270;
                break;
        }
        String size1="";
        boolean bold = false;
        // Only bit 0x01 of style is read; it turns bold on around this single text command.
        if ((style & 0x01) == 0x01) {
            bold = true;
        } else {
            bold = false;
        }

        /**
         * 字号与字体的对应：
         *      20 -> 3
         *      24 -> 8
         *      28 -> 7
         *      32 -> 4
         *      更大的字号通过放大倍数实现，其他字号使用 55
         */
        int mag = 1;
        // Each size above 32 reuses one of the four base fonts with a magnification: 48 becomes
        // font 8 at 2x, and 84 becomes font 7 at 3x.
        switch (size) {
            case 20:
                size1 = "3";
                break;
            case 24:
                size1 = "8";
                break;
            case 28:
                size1 = "7";
                break;
            case 32:
                size1 = "4";
                break;
            case 40:
                // 2倍正常字体， 40号字
                size1 = "3";
                mag = 2;
                break;
            case 48:
                size1 = "8";
                mag = 2;
                break;
            case 56:
                size1 = "7";
                mag = 2;
                break;
            case 64:
                size1 = "4";
                mag = 2;
                break;
            case 72:
                size1 = "8";
                mag = 3;
                break;
            case 84:
                size1 = "7";
                mag = 3;
                break;
            case 96:
                size1 = "4";
                mag = 3;
                break;
            default:
                size1 = "55";
                break;
        }

        try {
            if (bold) {
                // 加黑
                setBold("1");
            }

            // 横向放大，;纵向放大
            setMag(String.valueOf(mag), String.valueOf(mag));

            // 此处打印没做处理，例如定位超出的时候
            write(rotate + " " + size1 + " 0 " + String.valueOf(x) + " " + String.valueOf(y) + " " + text + "\r\n");

            // Magnification is written back to 1x1, and bold text is followed by bold off. The
            // next command therefore starts from those settings, even when the values were not
            // changed.
            setMag("1", "1");

            if (bold) {
                // 关闭加黑
                setBold("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void feedToNextLabel() {
        write("FORM\r\n");
    }

    @Override
    public void print() {
        String cmd = "PRINT\r\n";
        // Orientation 1 from setPage selects POPRINT, and any other value selects PRINT.
        // callbackProcess runs right after, so the status query follows the print command.
        if (mOrientation != 0 && mOrientation == 1) {
            cmd = "POPRINT\r\n";
        }
        write(cmd);
        callbackProcess();
    }

    @Override
    public void setPage(int width, int height, int orientation) {
        // Call this before print, because print reads the stored orientation. The header line
        // carries the page height and is followed by PW with the width.
        mOrientation = orientation;
        write("! 0 200 200 " + height + " 1\r\n");
        write("PW " + width + "\r\n");
    }

    @Override
    public void drawImage(Bitmap bitmap, int left, int top, int maxWidth, int maxHeight) {
        // Fits the bitmap into maxWidth x maxHeight through ImageUtils.resizeImage, then uses the
        // plain drawImage, which takes no threshold.
        Bitmap resizeBitmap = ImageUtils.resizeImage(bitmap, maxWidth, maxHeight);
        drawImage(resizeBitmap, left, top);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        // 每行所需字节数
        int byteCount = bitmap.getWidth() % 8 == 0 ? bitmap.getWidth() / 8 : bitmap.getWidth() / 8 + 1;

        // 超出范围
        boolean outOfRange = (byteCount > 999) | (bitmap.getHeight() > 0xffff);
        // Each row is padded to whole bytes, so width 570 needs 72 bytes. Images wider than 999
        // bytes (7992 dots) or taller than 65535 rows are dropped with no output.
        if (outOfRange) {
            return;
        }

        // Uses the default binarization. StringUtils.printHexString turns the bytes into the text
        // that follows the CG header, which carries bytes per row, row count and position, and a
        // final \r\n closes the command.
        byte[] bytes = ImageUtils.getCompressedBinaryzationBytes(bitmap, true);
        String data = StringUtils.printHexString(bytes);

        write("CG " + byteCount + " " + bitmap.getHeight() + " " + x + " " + y + " ");
        write(data);
        write("\r\n");
    }

    @Override
    public void drawImage(Bitmap bitmap, int left, int top, int threshold) {
        // Applies the same row-byte limit as the plain drawImage. The range test still uses the
        // full height, while the CG header reports ImageUtils.getCropHeight instead.
        int byteCount = bitmap.getWidth() % 8 == 0 ? bitmap.getWidth() / 8 : bitmap.getWidth() / 8 + 1;
        boolean outOfRange = (byteCount > 999) | (bitmap.getHeight() > 0xffff);
        if (outOfRange) {
            return;
        }
        // Binarizes with the caller's threshold through the quick ImageUtils routine.
        // DrawBitmapCommand reaches this overload with a threshold between 128 and 255.
        byte[] bytes = ImageUtils.getCompressedBinaryzationBytesQuick(bitmap, threshold, true);
        String data = StringUtils.printHexString(bytes);

        write("CG " + byteCount + " " + ImageUtils.getCropHeight(bitmap)  + " " + left + " " + top + " ");
        write(data);
        write("\r\n");
    }
}
