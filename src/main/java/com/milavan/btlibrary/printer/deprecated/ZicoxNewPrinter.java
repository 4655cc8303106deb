/*
 * Turns drawing calls into this printer's text command set and sends the commands with
 * AbsPrinter's write, then prints and reports the result. setPage starts a page by writing the
 * page header and storing the orientation. The draw methods then append commands to that page.
 * print() sends the print command, a feed, and a status query, reads the reply through getStatus,
 * and calls the listener. drawText changes printer state (underline, bold, magnification) around
 * each text line. Text is sent as GBK and QR data as GB2312; all other commands use the platform's
 * default encoding.
 */
package com.milavan.btlibrary.printer.deprecated;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.printer.AbsPrinter;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

class ZicoxNewPrinter extends AbsPrinter {
    /**
     * Set by setPage and read by print(): 0 sends PRINT and any other value sends ZPROTATE; before
     * any setPage call it is 0.
     */
    protected int mOrientation;

    public ZicoxNewPrinter(BluetoothSocket socket) {
        super(socket);
    }

    /**
     * Reads the printer's status reply: -1 for an invalid or missing reply,
     * 2 and 1 for the error bits set in the third byte, 0 when ready.
     */
    private int getStatus(int timeout) {
        byte[] response = read(timeout);
        if (CollectionUtils.isEmpty(response)) {
            return -1;
        }
        // Bytes 0, 1 and 3 must match the expected reply frame, and only then is byte 2 read as
        // the status.
        if (response[0] != 29) {
            return -1;
        }
        if (response[1] != -103) {
            return -1;
        }
        if (response[3] != -1) {
            return -1;
        }
        int status = response[2];
        // Bit value 2 is tested before bit value 1, so a status byte of 3 returns 2.
        if ((status & 0x2) != 0) {
            return 2;
        }
        if ((status & 0x1) != 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void drawBarCode(String data, int x, int y, int height, int lineWidth, int type, int rotateDegree) {
        int barcodeWidth = ParseXml.getBarcodeWidth(data, lineWidth);
        String command;
        // At 180 the origin moves back by the barcode's width and height, and at 270 it moves left
        // by the height and down by the width. For example, 180 with x 100, y 200, width 60 and
        // height 40 sends x 40 and y 160. At 90 and at any angle not listed, x and y are
        // unchanged.
        if (rotateDegree == 90) {
            command = "VBARCODE";
        } else if (rotateDegree == 180) {
            x -= barcodeWidth;
            y -= height;
            command = "B";
        } else if (rotateDegree == 270) {
            x -= height;
            y += barcodeWidth;
            command = "VB";
        } else {
            command = "BARCODE";
        }
        // Fields in order are command, type, lineWidth, a fixed 1, height, x, y and data; for
        // example rotation 0, type 1, lineWidth 2, height 50 at 10,20 with data ABC gives "BARCODE
        // 1 2 1 50 10 20 ABC".
        String content = String.format(Locale.ENGLISH, "%s %s %d 1 %d %d %d %s\r\n", new Object[]{command, Integer.valueOf(type), Integer.valueOf(lineWidth), Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y), data});
        write(content.getBytes());
    }

    @Override
    public void drawDashLine(int colorType, int leftCornerX, int leftCornerY, int rightCornerX, int rightCornerY, int lineWidth, int dashWidth, int blankWidth) {
        drawLine(colorType, leftCornerX, leftCornerY, rightCornerX, rightCornerY, lineWidth);
    }

    @Override
    public void drawImage(Bitmap bitmap, int left, int top) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row is padded to whole bytes: a width of 100 gives 13 bytes per row, and the last
        // byte holds 4 pixel bits.
        int bytesPerRow = (width + 7) / 8;
        // EG is followed by bytes per row, height, left and top, then the rows packed by
        // ImageUtils with dark pixels as 1 bits, turned into text by StringUtils.printHexString.
        String content = String.format(Locale.ENGLISH, "%s %d %d %d %d ", new Object[]{"EG", Integer.valueOf(bytesPerRow), Integer.valueOf(height), Integer.valueOf(left), Integer.valueOf(top)}) + StringUtils.printHexString(ImageUtils.getCompressedBinaryzationBytes(bitmap, true)) + "\r\n";
        write(content.getBytes());
    }

    @Override
    public void drawImage(Bitmap bitmap, int left, int top, int threshold) {
        int width = bitmap.getWidth();
        bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        // Same EG command, but the rows come from the quick packer using the caller's threshold,
        // and the height comes from getCropHeight, which is the number of rows that packer fills.
        String content = String.format(Locale.ENGLISH, "%s %d %d %d %d ", new Object[]{"EG", Integer.valueOf(bytesPerRow), Integer.valueOf(ImageUtils.getCropHeight(bitmap)), Integer.valueOf(left), Integer.valueOf(top)}) + StringUtils.printHexString(ImageUtils.getCompressedBinaryzationBytesQuick(bitmap, threshold, true)) + "\r\n";
        write(content.getBytes());
    }

    @Override
    public void drawImage(Bitmap bitmap, int left, int top, int width, int height) {
        // The bitmap is first scaled to exactly width by height, then packed with the default
        // threshold of 128.
        drawImage(ImageUtils.resizeImage(bitmap, width, height), left, top);
    }

    @Override
    public void drawLine(int colorType, int leftCornerX, int leftCornerY, int rightCornerX, int rightCornerY, int lineWidth) {
        String str = String.format(Locale.ENGLISH, "LINE %d %d %d %d %d\r\n", new Object[]{Integer.valueOf(leftCornerX), Integer.valueOf(leftCornerY), Integer.valueOf(rightCornerX), Integer.valueOf(rightCornerY), Integer.valueOf(lineWidth)});
        write(str.getBytes());
    }

    @Override
    public void drawQRCode(String data, int x, int y, int moduleSize, int errorCorrectionLevel, int eccLevel, int rotateDegree) {
        // Empty data or a module size below 1 returns without writing anything.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (moduleSize < 1) {
            return;
        }
        String level;
        // eccLevel 0, 1 and 2 select L, M and Q; any other value, including a negative one,
        // selects H.
        switch (eccLevel) {
            case 0:
                level = "L";
                break;
            case 1:
                level = "M";
                break;
            case 2:
                level = "Q";
                break;
            default:
                level = "H";
                break;
        }
        int qrcodeWidth = ParseXml.getQrcodeWidth(data, moduleSize);
        String command;
        // The origin shifts as in drawBarCode, but the square QR width is used on both axes; at
        // 180 the unrotated BARCODE command is sent after x and y are moved back.
        if (rotateDegree == 90) {
            command = "VBARCODE";
        } else if (rotateDegree == 180) {
            x -= qrcodeWidth;
            y -= qrcodeWidth;
            command = "BARCODE";
        } else if (rotateDegree == 270) {
            x -= qrcodeWidth;
            y += qrcodeWidth;
            command = "VBARCODE";
        } else {
            command = "BARCODE";
        }
        // For example, data "AB" at 10,20 with module size 4, eccLevel 1 and rotation 0 sends
        // "BARCODE QR 10 20 M 2 U 4", then "MA,AB", then "ENDQR".
        String content = command + " QR " + x + " " + y + " M 2 U " + moduleSize + "\n" + level + "A," + data + "\n" + "ENDQR" + "\r\n";
        try {
            write(content.getBytes("GB2312"));
            return;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawRect(int leftCornerX, int leftCornerY, int rightCornerX, int rightCornerY, int colorType, int lineWidth) {
    }

    @Override
    public void drawRectFill(int colorType, int leftCornerX, int leftCornerY, int rightCornerX, int rightCornerY) {
        // Fields in order: left x, left y, right x, left y, then height rightY - leftY, e.g. y
        // from 10 to 40 gives 30.
        String str = String.format(Locale.ENGLISH, "INVERSE-LINE %d %d %d %d %d\r\n", new Object[]{Integer.valueOf(leftCornerX), Integer.valueOf(leftCornerY), Integer.valueOf(rightCornerX), Integer.valueOf(leftCornerY), Integer.valueOf(rightCornerY - leftCornerY)});
        write(str.getBytes());
    }

    @Override
    public void drawText(String text, int x, int y, int width, int fontSize, int style, int rotateDegree) {
        int underline;
        int bold;
        // style is read as the bit values of IOutPrinter's STYLE constants, 1 for bold and 4 for
        // underline. The italic bit 2 has no effect, so 2 prints plain and 6 prints underlined
        // only. Any value outside 0 to 7 prints plain.
        switch (style) {
            case 0:
                underline = 0;
                bold = 0;
                break;
            case 1:
            case 3:
                underline = 0;
                bold = 1;
                break;
            case 4:
            case 6:
                underline = 1;
                bold = 0;
                break;
            case 5:
            case 7:
                underline = 1;
                bold = 1;
                break;
            default:
                underline = 0;
                bold = 0;
                break;
        }
        // Underline and bold are both sent on every call, so a plain call after an underlined one
        // switches underline off again.
        if (underline != 0) {
            write("UNDERLINE ON\r\n".getBytes());
        } else {
            write("UNDERLINE OFF\r\n".getBytes());
        }
        // map the requested size to a printer font and a magnification factor
        String font = "20";
        int magnification;
        // For example, 48 selects font 24 with SETMAG 2 2, and 20 keeps the preset font 20 at
        // SETMAG 0 0. Any size not listed, such as 18, uses font 55 at magnification 1.
        switch (fontSize) {
            case 16:
                font = "55";
                magnification = 0;
                break;
            case 20:
                magnification = 0;
                break;
            case 24:
                font = "24";
                magnification = 0;
                break;
            case 28:
                font = "28";
                magnification = 0;
                break;
            case 32:
                font = "55";
                magnification = 2;
                break;
            case 40:
                magnification = 2;
                break;
            case 48:
                font = "24";
                magnification = 2;
                break;
            case 56:
                font = "28";
                magnification = 2;
                break;
            case 64:
                font = "55";
                magnification = 4;
                break;
            case 72:
                font = "24";
                magnification = 3;
                break;
            case 84:
                font = "28";
                magnification = 3;
                break;
            case 96:
                font = "24";
                magnification = 4;
                break;
            default:
                font = "55";
                magnification = 1;
                break;
        }
        String boldCommand;
        if (bold != 0) {
            boldCommand = "SETBOLD 1\r\n";
        } else {
            boldCommand = "SETBOLD 0\r\n";
        }
        write(boldCommand.getBytes());
        String str;
        switch (rotateDegree) {
            case 90:
                str = "T90";
                break;
            case 180:
                str = "T180";
                break;
            case 270:
                str = "T270";
                break;
            case 0:
            default:
                str = "T";
        }
        byte[] contentBytes = null;
        String magCommand = String.format(Locale.ENGLISH, "SETMAG %d %d \r\n", new Object[]{Integer.valueOf(magnification), Integer.valueOf(magnification)});
        write(magCommand.getBytes());
        // For example, rotation 90, size 24, x 10, y 30 and text "A" give "T90 24 0 10 30 A".
        String content = String.format(Locale.ENGLISH, "%s %s %s %d %d %s\r\n", new Object[]{str, font, "0", Integer.valueOf(x), Integer.valueOf(y), text});
        try {
            contentBytes = content.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            // the text is skipped when the encoding is unavailable
        }
        if (contentBytes != null) {
            write(contentBytes);
        }
        // Resets magnification so the printer is left at 1 1 after every text call.
        write("SETMAG 1 1\r\n".getBytes());
    }

    @Override
    public void feedToNextLabel() {
        // Sends the same two bytes that print() sends right after the print command.
        byte[] command = new byte[2];
        command[0] = 29;
        command[1] = 12;
        write(command);
    }

    @Override
    public void print() {
        if (this.mOrientation == 0) {
            write("PRINT\r\n");
        } else {
            write("ZPROTATE\r\n");
        }
        // The array is reused: its first two bytes are sent as the feed, then all four bytes are
        // overwritten and sent as the status query whose reply getStatus checks.
        byte[] command = new byte[4];
        command[0] = 29;
        command[1] = 12;
        write(command, 0, 2);
        command[0] = 29;
        command[1] = -103;
        command[2] = 0;
        command[3] = 0;
        write(command);
        // getStatus returns only -1, 0, 1 or 2, so exactly one listener callback runs for each
        // print.
        int status = getStatus(8);
        if (status == -1) {
            this.mPrintListener.onPrintFail(-1);
        }
        if (status == 1) {
            this.mPrintListener.onPrintFail(1);
        }
        if (status == 2) {
            this.mPrintListener.onPrintFail(2);
        }
        if (status == 0) {
            this.mPrintListener.onPrintSuccess();
        }
    }

    @Override
    public void setPage(int pageHeight, int pageWidth, int orientation) {
        // The page height comes before the page width; for example, height 400 and width 576 give
        // "! 0 200 200 400 1" followed by "PAGE-WIDTH 576".
        String command = "! 0 200 200 " + pageHeight + " 1\r\n" + "PAGE-WIDTH " + pageWidth + "\r\n";
        this.mOrientation = orientation;
        write(command);
    }
}
