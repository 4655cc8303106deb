/*
 * Turns drawing calls into HPRT label commands terminated by CR LF and sends them through the
 * inherited write methods. setPage opens the page and records its orientation in mOrientation. The
 * draw methods then add lines, boxes, text, images, QR codes and barcodes. print closes the form,
 * picks PRINT or POPRINT from the stored orientation, and reads the printer's reply to tell the
 * print listener whether the job worked. Calls therefore go setPage, then the draws, then print,
 * because print depends on state that setPage leaves behind.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.PrintLog;

/**
 * HPRT 打印机
 */
public class HprtPrinter extends AbsPrinter {
    /**
     * Holds the rotate value last passed to setPage; print sends POPRINT only when it equals 1. It
     * starts at 0, so calling print before any setPage uses PRINT.
     */
    protected int mOrientation; // 记录设置页面的打印方向，打印时据此选择打印指令

    public HprtPrinter(BluetoothSocket bluetoothSocket) {
        super(bluetoothSocket);
    }

    /**
     * 每个字节转为两位十六进制，并以空格分隔
     */
    public static String bytetohex(byte[] src) {
        StringBuilder builder = new StringBuilder(src.length);
        int length = src.length;
        for (int i = 0; i < length; i++) {
            // Each byte yields exactly three characters, two uppercase hex digits and a space; for
            // example {0x4F, 0xCC} gives "4F CC ". callbackProcess relies on this fixed width to
            // map a text index back to a byte index.
            builder.append(String.format("%02X ", src[i]));
        }

        return builder.toString();
    }

    /**
     * 打印完毕后回调处理信息（失败或成功）
     */ // OK - 打印成功
    // CC - 打印出错，其后一个字节为出错码
    private void callbackProcess() {
        try {
            // Without a listener the reply is never read here.
            if (mPrintListener == null) {
                return;
            }
            // 读取打印机返回的报文
            byte[] result = read(5);
            if (!CollectionUtils.isEmpty(result)) {
                // 打印机返回 ASCII码 OK 表示打印成功
                if (new String(result).contains("OK")) {
                    mPrintListener.onPrintSuccess();
                    return;
                }
                String errorResult = bytetohex(result);
                PrintLog.i(TAG, "打印结果：" + errorResult);
                // 获得出错码，最后一个CC
                int index = errorResult.lastIndexOf("CC");
                if (index != -1) {
                    // When 0xCC is the final byte, as in the reply {0x01, 0xCC}, the lookup one
                    // past it throws ArrayIndexOutOfBoundsException and is handled below.
                    try {
                        // Because each byte takes three characters and CC can only match inside
                        // one byte's pair, index / 3 is the position of the last 0xCC byte and +1
                        // is the byte after it; for the reply {0x10, 0xCC, 0x05} the hex is "10 CC
                        // 05 ", index is 3 and tag is result[2] = 5, so onPrintFail(5) is called.
                        byte tag = result[index / 3 + 1];
                        // 打印成功
                        if (tag == 0) {
                            mPrintListener.onPrintSuccess();
                        } else {
                            mPrintListener.onPrintFail(tag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 读取出错码失败时默认成功
                        mPrintListener.onPrintSuccess();
                    }
                    return;
                }
                // A non-empty reply that contains neither OK nor any 0xCC byte also counts as
                // success.
                mPrintListener.onPrintSuccess();
            } else {
                // 打印机没有返回数据时默认成功
                mPrintListener.onPrintSuccess();
            }
        } catch (Exception e) {
            // Any failure while reading or notifying is only printed; the caller of print is not
            // told.
            e.printStackTrace();
        }
    }

    private void doLine(final int left, final int top, final int right, final int bottom, final int thickness) {
        // Emits one LINE command between the two points at the given thickness; drawLine and
        // drawRectFill both build on it.
        write("LINE " + left + " " + top + " " + right + " " + bottom + " " + thickness + "\r\n");
    }

    private void inverseLine(final int left, final int top, final int right, final int bottom) {
        // The endpoints are normalized so the inverted band runs from the smaller to the larger
        // coordinate, whichever direction the line was drawn.
        int adjustLeft = left < right ? left : right;
        int adjustTop = top < bottom ? top : bottom;
        int adjustRight = left > right ? left : right;
        int adjustBottom = top > bottom ? top : bottom;
        int width = 10; // 10 是坐标偏差
        write("INVERSE-LINE " + (adjustLeft - width < 0 ? 0 : (adjustLeft - width)) + " " + (adjustTop - width < 0 ?
                0 : (adjustTop - width)) + " " + (adjustRight + width) + " " + (adjustTop - width < 0 ? 0 : (adjustTop
                - width)) + " " + (adjustBottom - adjustTop + width * 2) + "\r\n");
    }

    private void inverseRect(final int left, final int top, final int right, final int bottom) {
        int width = 10; // 10 是坐标偏差
        write("INVERSE-LINE " + (left - width < 0 ? 0 : (left - width)) + " " + (top - width < 0 ? 0 : (top - width)) +
                " " + (right + width) + " " + (top - width < 0 ? 0 : (top - width)) + " " + (bottom - top + width * 2)
                + "\r\n");
    }

    /**
     * @param text
     * @param left      水平绘制的起点坐标
     * @param top       垂直绘制的起点坐标
     * @param height    未使用
     * @param fontSize0 字号
     * @param textit    最低位为1时加粗
     * @param rotate    0-正常 90-旋转90度 180-旋转180度 270-旋转270度
     */
    public void drawText(String text, int left, int top, int height, int fontSize0, int textit, int rotate) {
        // Empty or null text sends nothing at all, not even bold or magnification changes.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        String rotateType = CommonCommand.TEXT;
        // Any rotate other than 90, 180 or 270 keeps the plain TEXT command.
        switch (rotate) {
            case 90:
                rotateType = CommonCommand.TEXT90;
                break;
            case 180:
                rotateType = CommonCommand.TEXT180;
                break;
            case 270:
                rotateType = CommonCommand.TEXT270;
                break;
        }
        boolean isBold = (textit & 1) == 1; // 加粗
        // 字号映射为打印机字体及放大倍数
        String fontSize = "3";
        int scale = 1;
        // Sizes 20 to 32 use scale 1, sizes 40 to 64 use scale 2 and sizes 72 to 96 use scale 3,
        // and within each band the fonts run 3, 8, 7, 4, so 56 gives font 7 at scale 2. Any size
        // not listed, such as 12, falls to font 55 at scale 1.
        switch (fontSize0) {
            case 20:
                break;
            case 24:
                fontSize = "8";
                break;
            case 28:
                fontSize = "7";
                break;
            case 32:
                fontSize = "4";
                break;
            case 40:
                scale = 2;
                break;
            case 48:
                fontSize = "8";
                scale = 2;
                break;
            case 56:
                fontSize = "7";
                scale = 2;
                break;
            case 64:
                fontSize = "4";
                scale = 2;
                break;
            case 72:
                fontSize = "8";
                scale = 3;
                break;
            case 84:
                fontSize = "7";
                scale = 3;
                break;
            case 96:
                fontSize = "4";
                scale = 3;
                break;
            default:
                fontSize = "55";
                scale = 1;
        }
        try {
            if (isBold) {
                setBold("1");
            }

            // Magnification applies to both axes and is set back to 1 1 after the text so later
            // text is not enlarged; bold is switched off only if this call switched it on.
            setMag(String.valueOf(scale), String.valueOf(scale));
            write(rotateType + " " + fontSize + " 0 " + left + " " + top + " " + text + "\r\n");
            // 还原放大倍数
            setMag("1", "1");
            if (isBold) {
                setBold("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param inverse 非0时反色
     * @param x0      起始点的x轴坐标
     * @param y0
     * @param x1      终点的x轴坐标
     * @param y1
     * @param weight  线条宽度，以点为单位
     */
    public void drawLine(int inverse, int x0, int y0, int x1, int y1, int weight) {
        try {
            doLine(x0, y0, x1, y1, weight);
            if (inverse != 0) {
                inverseLine(x0, y0, x1, y1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawDashLine(int left, int top, int right, int bottom, int linewidth, int blocklen, int gaplen, int
            rotate) {
        // 不支持虚线
    }

    public void drawImage(Bitmap bt, int left, int top) {
        // The row width in bytes is the pixel width rounded up to whole groups of 8 pixels, so a
        // bitmap 100 pixels wide gives 13.
        int width = bt.getWidth() % 8 == 0 ? bt.getWidth() / 8 : bt.getWidth() / 8 + 1;
        int height = (bt.getHeight());
        // When either limit is exceeded, nothing is sent and no error is raised.
        if (!(width > 999 | height > 65535)) {// 图像宽度不超过999，高度不超过65535
            byte[] bytes = ImageUtils.getCompressedBinaryzationBytes(bt, true);
            // The CG header, the packed bitmap bytes and the closing CR LF go out as three
            // separate writes, with the binary data between the header and the terminator.
            write("CG " + width + " " + height + " " + left + " " + top + " ", "gb2312");
            write(bytes);
            write("\r\n", "gb2312");
        }
    }

    public void drawImage(Bitmap bt, int left, int top, int threshold) {
        // (w + 7) / 8 gives the same round-up as the other overload, for example 100 pixels gives
        // 13 bytes.
        int width2 = (bt.getWidth() + 7) / 8;
        int height = (bt.getHeight());
        if (!(width2 > 999 | height > 65535)) {// 图像宽度不超过999，高度不超过65535
            byte[] bytes = ImageUtils.getCompressedBinaryzationBytesQuick(bt, threshold, true);
            // The limit check above uses the bitmap's full height, while the CG header declares
            // the height that ImageUtils.getCropHeight reports.
            int real_height = ImageUtils.getCropHeight(bt);
            write("CG " + width2 + " " + real_height + " " + left + " " + top + " ", "gb2312");
            write(bytes);
            write("\r\n", "gb2312");
        }
    }

    /**
     * @param text     条码字符串
     * @param left     条码起始点的水平坐标
     * @param top      条码起始点的垂直坐标
     * @param degree   单个QR模块的尺寸
     * @param mirror   未使用
     * @param verlevel 容错等级 0-L 1-M 2-Q 其他-H
     * @param rotate   0，90，180，270
     */
    public void drawQRCode(String text, int left, int top, int degree, int mirror, int verlevel, int rotate) {
        // Empty text or a module size below 1 sends nothing.
        if (TextUtils.isEmpty(text) || degree < 1) {
            return;
        }

        String vbs = CommonCommand.BARCODE;
        // The QR code's printed size from ParseXml shifts the anchor: at 180 both left and top
        // move back by that size, at 270 left moves back and top moves forward, and at 0 or 90 the
        // given point is kept.
        int one = ParseXml.getQrcodeWidth(text, degree);
        switch (rotate) {
            case 90:
                vbs = CommonCommand.VBARCODE;
                break;
            case 180:
                vbs = CommonCommand.BARCODE;
                left = left - one;
                top = top - one;
                break;
            case 270:
                vbs = CommonCommand.VBARCODE;
                left = left - one;
                top = top + one;
                break;
        }
        String ecl = "H";
        // verlevel 1 gives M, so the data line reads MMA, followed by the text.
        switch (verlevel) {
            case 0:
                ecl = "L";
                break;
            case 1:
                ecl = "M";
                break;
            case 2:
                ecl = "Q";
                break;
        }
        // With left 10, top 20 and degree 4 at rotate 0, the first line ends in QR 10 20 M 2 U 4,
        // the data line follows, then ENDQR, all sent in one gb2312 write.
        String start = vbs + " QR " + left + " " + top + " M 2 U " + degree + "\r\n";
        String content = ecl + "MA," + text + "\r\n";
        String stop = "ENDQR\r\n";

        write(start + content + stop, "gb2312");
    }

    public void drawRect(int inverse, int left, int top, int right, int bottom, int thickness) {
        write("BOX " + left + " " + top + " " + right + " " + bottom + " " + thickness + "\r\n");
    }

    public void drawRectFill(int inverse, int left, int top, int right, int bottom) {
        // 用与矩形等高的粗线填充
        doLine(left, top, right, top, bottom - top);
        if (inverse != 0) {
            inverseRect(left, top, right, bottom);
        }
    }

    public void drawBarCode(String text, int left, int top, int height, int thickness, int type,
                            int rotate) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            // ONE is the barcode's printed length from ParseXml; the rotation offsets use it along
            // the bars and height across them, so at 180 the anchor moves back by ONE in x and by
            // height in y.
            int ONE = ParseXml.getBarcodeWidth(text, thickness);
            String vbs = CommonCommand.BARCODE;
            switch (rotate) {
                case 90:
                    vbs = CommonCommand.VBARCODE;
                    break;
                case 180:
                    vbs = CommonCommand.BARCODE;
                    left = left - ONE;
                    top = top - height;
                    break;
                case 270:
                    vbs = CommonCommand.VBARCODE;
                    left = left - height;
                    top = top + ONE;
                    break;
            }

            String command;
            // Types 0 to 8 pick a symbology; any other value falls back to CODE128.
            switch (type) {
                case 0:
                    command = CommonCommand.CODE128;
                    break;
                case 1:
                    command = CommonCommand.CODE39;
                    break;
                case 2:
                    command = CommonCommand.CODE93;
                    break;
                case 3:
                    command = CommonCommand.CODABAR;
                    break;
                case 4:
                    command = CommonCommand.EAN8;
                    break;
                case 5:
                    command = CommonCommand.EAN13;
                    break;
                case 6:
                    command = CommonCommand.UPCA;
                    break;
                case 7:
                    command = CommonCommand.UPCE;
                    break;
                case 8:
                    command = CommonCommand.I2OF5;
                    break;
                default:
                    command = CommonCommand.CODE128;
                    break;
            }
            // The field after thickness is fixed at 1, followed by height, position and text;
            // thickness 2 and height 50 at (30, 40) give the chosen command, then 2 1 50 30 40 and
            // the text.
            String start = vbs + " " + command + " " + thickness + " 1 " + height + " " + left + " " + top + " ";
            String content = text + "\r\n";

            write(start + content);
        } catch (Exception e) {
            // 条码生成失败时忽略
        }
    }

    public void feedToNextLabel() {
        // Unlike print, this write passes no charset and sends no PRINT command.
        write("FORM" + "\r\n");
    }

    public void print() {
        // FORM goes out before the print command, and callbackProcess then reads the printer's
        // reply.
        write("FORM" + "\r\n", "gb2312");
        String printCmd = "PRINT\r\n";
        // Compares against the rotate value given to setPage, not a degree, so only 1 selects
        // POPRINT.
        if (mOrientation == 1) {
            printCmd = "POPRINT\r\n";
        }
        PrintLog.i("HprtPrinter", "print()  " + printCmd);
        write(printCmd);
        callbackProcess();
    }

    public void setPage(int width, int height, int rotate) {
        PrintLog.i("HprtPrinter", "setPage(" + width + "," + height + "," + rotate + ")");
        mOrientation = rotate; // 记录页面打印方向
        // The header line carries the page height and PW carries the width; rotate is only stored,
        // never sent, and a fixed raw byte sequence ends the page setup.
        write("! 0 200 200 " + height + " 1\r\n");
        write("PW " + width + "\r\n");
        write(new byte[]{0x1b, 0x1b, 0x31, 0x1, 0xd, 0xa});
    }

    public void drawImage(Bitmap bt, int left, int top, int width, int height) {
        // Resizes to the requested width and height, then calls the three-argument overload, so
        // its 999-byte width and 65535-row limits apply to the resized image.
        drawImage(ImageUtils.resizeImage(bt, width, height), left, top);
    }

}
