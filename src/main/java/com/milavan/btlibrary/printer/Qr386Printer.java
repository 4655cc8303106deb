/*
 * Turns a label layout into CPCL text commands for a Bluetooth printer, scaling layout coordinates
 * down to the resolution chosen in setPrintConfig. The expected call order is setPrintConfig, then
 * setPage, then the draw methods, then print(). setPage and every draw method read the shared rate
 * and print_rate fields, and print() reads the orientation that setPage saved. print() sends the
 * print command and a separate feed form, then reads the printer's reply. resolve() turns that
 * reply into listener callbacks plus a JSON message holding the page length.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.PlaceholderUtil;

import org.json.JSONObject;

public class Qr386Printer extends AbsPrinter {

    /**
     * Orientation saved by setPage; print() sends POPRINT when it is 1 and PRINT for 0 or any
     * other value.
     */
    protected int mOrientation;

    /**
     * Target resolution, used for the scale factor and for the horizontal shift (72 - print_rate)
     * * 8 / 2 that draw methods add to x. 60 gives a shift of 48 dots, 72 gives 0 and 40 gives
     * 128.
     */
    private int    print_rate = 60; /* 打印分辨率 */
    /**
     * Divisor applied to incoming layout values: 1.2 for print_rate 60, and 1 for 72, where
     * scaling is skipped. For 40 it equals 1.8f exactly, which drawText, drawImage and drawBarCode
     * test for to choose fixed x positions.
     */
    private float rate       = 72.0f / print_rate;/* 缩放比例 */

    /**
     * Scaled page height from the last setPage call, reported as printLength in the JSON message;
     * stays 320 if setPage was never called.
     */
    private int printLength = 320;
    /**
     * Subtracted from y by the line, dash line, rectangle, filled rectangle and QR methods; text,
     * image and barcode y values are left as scaled.
     */
    private int offset = 16;

    public Qr386Printer(BluetoothSocket mBTSocket) {
        super(mBTSocket);
    }

    public String getSerialNumber() {
        return "";
    }

    public String getModel() {
        return "";
    }

    public String getManufacturer() {
        return "";
    }

    public boolean supportLabel() {
        return true;
    }

    @Override
    public void print() {
        if (mOrientation == 0) {
            write("PRINT\r\n");
        } else if (mOrientation == 1) {
            write("POPRINT\r\n");
        } else {
            write("PRINT\r\n");
        }
        // The feed form is a complete CPCL job of its own, so it is sent after the label's print
        // command and before the reply is read.
        feedToNextLabel();
        byte[] bs = read(30);
        // The listener is only told anything when read returns a non-empty array.
        if(!CollectionUtils.isEmpty(bs)) {
            resolve(bs);
        }
    }

    /**
     * Does nothing without a listener. The first two bytes are compared against two fixed byte
     * pairs, then the first byte is tested for bit 0x10 (fail code 1) and bit 0x01 (fail code 2);
     * anything else counts as success. A one-byte reply skips the length check's block but still
     * produces the JSON message with status 0.
     */
    private void resolve(byte[] bs) {
        if (null != mPrintListener && null != bs) {
            // Mirrors the code given to onPrintFail, so the JSON message carries the same value as
            // the callback.
            int status = 0;/*0:成功,1:缺纸，2:开盖*/
            try {
                if (bs.length > 1) {
                    if (bs[0] == 79 && bs[1] == 75) {
                        mPrintListener.onPrintSuccess();
                    } else if (bs[0] == 69 && bs[1] == 82) {
                        // For this byte pair an empty write is sent and the method returns early,
                        // so no JSON message is sent.
                        write(new byte[]{});
                        return;
                    } else if ((bs[0] & 0x10) != 0) {
                        status = 1;
                        mPrintListener.onPrintFail(1);
                    } else if ((bs[0] & 0x01) != 0) {
                        status = 2;
                        mPrintListener.onPrintFail(2);
                    } else {
                        mPrintListener.onPrintSuccess();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the checks or callbacks above is reported as a success with
                // status 0.
                mPrintListener.onPrintSuccess();
                status = 0;
            }
            try {
                // Example: status 1 after setPage with a scaled height of 400 gives
                // {"printResult":1,"printLength":400}, sent to onGetMessage with 0 as its first
                // argument.
                JSONObject object = new JSONObject();
                object.put("printResult",status);
                object.put("printLength",printLength);
                mPrintListener.onGetMessage(0, status, object.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void feedToNextLabel() {
       // A self-contained job with GAP-SENSE and FORM, written by print() right after each label's
       // print command.
       write("! 0 200 200 0 1\r\nPAGE-WIDTH 576\r\nGAP-SENSE\r\nFORM\r\nPRINT\r\n");
    }

    @Override
    public void setPrintConfig(PrinterConfig config) {
        if (null == config) {
            return;
        }
        // Template types 1, 2 and 0 select 60, 72 and 40. Any other type keeps the previous
        // print_rate, and rate is recomputed either way.
        switch (config.templateType) {
            case 1:
                print_rate = 60;
                break;
            case 2:
                print_rate = 72;
                break;
            case 0:
                print_rate = 40;
                break;
        }
        // Must be called before setPage and the draw methods, since they read rate when they are
        // called.
        rate = 72.0f / print_rate;
    }

    @Override
    public void setPage(int pageWidth, int pageHeight, int orientation) {
        // Compound division of an int by a float truncates toward zero; with rate 1.8f a width of
        // 180 becomes 100.
        if (rate != 1) {
            /* 缩放 */
            pageWidth /= rate;
            pageHeight /= rate;
        }

        // The scaled height, not the layout height, is what resolve later reports.
        printLength = pageHeight;
        String cpclCmd = "";
        cpclCmd += pageHeight + " 1\r\n";
        cpclCmd += "PAGE-WIDTH " + pageWidth + "\r\n";
        // Stored before the write so print() uses it even if the write fails.
        mOrientation = orientation;
        write(cpclCmd);
    }

    @Override
    public void drawLine(int style,  int startX, int startY, int endX, int endY, int width) {
        if (rate != 1) {
            /* 缩放 */
            startX /= rate;
            startY /= rate;
            endX /= rate;
            endY /= rate;
        }

        // Only x values get the resolution shift, while y values lose offset. Example at
        // print_rate 40: startX 180 scales to 100, then becomes 228.
        startX = startX + (72 - print_rate) * 8/ 2;
        endX = endX + (72 - print_rate) * 8/ 2;
        write("LINE " + startX + " " + (startY - offset) + " " + endX + " " + (endY - offset) + " " + width + "\r\n");
    }

    @Override
    public void drawDashLine(int style,  int startX, int startY, int endX, int endY, int width, int period, int width1) {
        if (rate != 1) {
            /* 缩放 */
            startX /= rate;
            startY /= rate;
            endX /= rate;
            endY /= rate;
        }

        startX = startX + (72 - print_rate) * 8/ 2;
        endX = endX + (72 - print_rate) * 8/ 2;
        // Same as drawLine but with LPLINE; style, period and width1 are not used.
        write("LPLINE " + startX + " " + (startY - offset) + " " + endX + " " + (endY - offset) + " " + width + "\r\n");
    }

    @Override
    public void drawRect(int style,  int left, int top, int right, int bottom, int width) {
        if (rate != 1) {
            /* 缩放 */
            left /= rate;
            top /= rate;
            right /= rate;
            bottom /= rate;
        }

        // Left and right are shifted like line x values, and top and bottom lose offset in the
        // command.
        left = left + (72 - print_rate) * 8/ 2;
        right = right + (72 - print_rate) * 8/ 2;
        write("BOX " + left + " " + (top - offset) + " " + right + " " + (bottom - offset) + " " + width + "\r\n");
    }

    @Override
    public void drawRectFill(int style,  int left, int top, int right, int bottom) {
        if (rate != 1) {
            /* 缩放 */
            left /= rate;
            top /= rate;
            right /= rate;
            bottom /= rate;
        }

        left = left + (72 - print_rate) * 8/ 2;
        right = right + (72 - print_rate) * 8/ 2;
        top -= offset;
        bottom -= offset;

        // INVERSE-LINE runs along top with thickness |top - bottom|, so the edges may come in
        // either order; top 100 and bottom 140 give thickness 40.
        int height = top - bottom;
        write("INVERSE-LINE " + left + " " + top + " " + right + " " + top + " " + Math.abs(height) + "\r\n");
    }

    @Override
    public void drawText(String text,
                         int x, int y,
                         int font,
                         int scale,
                         int color,
                         int angle) {
        if (rate != 1) {
            /* 缩放 */
            x /= rate;
            y /= rate;
        }

        // At rate 1.8f a fixed 40 replaces the computed shift of 128, so x 180 becomes 140 here
        // rather than 228.
        if (rate != 1.8f) {
            x = x + (72 - print_rate) * 8/ 2;
        } else {
            x = x + 40;
        }
        // The empty check comes after x is computed; empty or null text writes nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        boolean pDecimalCenter = false;
        // For these prefixes the marker is stripped and output is centred: CENTER is written and x
        // set to 0, or x fixed at 72 without CENTER when rate is 1.8f. LEFT is written after the
        // text in both cases.
        if (text.startsWith("") || text.startsWith("") || text.startsWith("")) {
            if (text.startsWith("")) {
                String placeHolder = PlaceholderUtil.getSCPlaceholder(text);
                text = text.replace(placeHolder, "");
                // The placeholder's digit n becomes scale 24 * n, so 2 gives 48. Byte.parseByte
                // runs outside the try, so a non-numeric value throws out of drawText.
                int scaleNum = Byte.parseByte(PlaceholderUtil.getScaleFromSCPlaceHolder(placeHolder));
                scale = 24 * scaleNum;
            }
            text = text.replace("", "").replace("", "");
            pDecimalCenter = true;
            if (rate != 1.8f) {
                write("CENTER\r\n");
                x = 0;
            } else {
                x = 72;
            }
        } else if (text.startsWith("")) {
            // Same placeholder scaling as above, without centring.
            String placeHolder = PlaceholderUtil.getSLPlaceholder(text);
            text = text.replace(placeHolder, "");
            int scaleNum = Byte.parseByte(PlaceholderUtil.getScaleFromSLPlaceHolder(placeHolder));
            scale = 24 * scaleNum;
        }

        // set angle
        String cpclCmd = CommonCommand.TEXT;
        // Any angle other than 90, 180 or 270 keeps the plain TEXT command.
        switch (angle) {
            case 90:
                cpclCmd = CommonCommand.TEXT90;
                break;
            case 180:
                cpclCmd = CommonCommand.TEXT180;
                break;
            case 270:
                cpclCmd = CommonCommand.TEXT270;
                break;
        }

        // set font
        String cpclEn = "6";
        int cpclGs = 2;

        boolean isBold = false;
        boolean isBig = false;
        // The first prefix turns bold on and, at rate 1.8f, forces x to 160; the second turns on
        // bold and big text.
        if (text.startsWith("")) {
            text = text.replace("", "");
            if (rate == 1.8f)
                x = 160;
            isBold = true;
        } else if (text.startsWith("")) {
            text = text.replace("", "");
            isBold = true;
            isBig = true;
        }
        if ((color & 1) == 1) {
            isBold = true;
        }

        // Scales 24, 28 and 32 use fonts 24, 7 and 4 at magnification 1; 48, 56 and 64 use the
        // same fonts at 2; 72, 84 and 96 use them at 3. Scales 20 and 40 keep font 6, at
        // magnification 1 and 2. Any other scale uses font 55 at 1.
        switch (scale) {
            case 20:
                cpclGs = 1;
                break;
            case 24:
                cpclEn = "24";
                cpclGs = 1;
                break;
            case 28:
                cpclEn = "7";
                cpclGs = 1;
                break;
            case 32:
                cpclEn = "4";
                cpclGs = 1;
                break;
            case 40:
                break;
            case 48:
                cpclEn = "24";
                break;
            case 56:
                cpclEn = "7";
                break;
            case 64:
                cpclEn = "4";
                break;
            case 72: {
                cpclEn = "24";
                cpclGs = 3;
                break;
            }
            case 84: {
                cpclEn = "7";
                cpclGs = 3;
                break;
            }
            case 96: {
                cpclEn = "4";
                cpclGs = 3;
                break;
            }
            default:
                cpclEn = "55";
                cpclGs = 1;
                break;
        }

        // Big text overrides the table: font 4 at magnification 4, or 3 when rate is 1.8f.
        if (isBig) {
            if (rate != 1.8f) {
                cpclGs = 4;
            } else {
                cpclGs = 3;
            }
            cpclEn = "4";
        }

        // Bold and magnification are set before TEXT and reset afterwards, so the next command
        // starts at magnification 1 without bold.
        try {
            //Select the cpcl command based on whether the font is bold
            if (isBold) {
                setBold("1");
            }

            // set font scale
            setMag(String.valueOf(cpclGs), String.valueOf(cpclGs));

            // print text
            setText(cpclCmd, cpclEn, "0", String.valueOf(x), String.valueOf(y), text);
            //Restore the size of the font
            setMag("1", "1");
            if (isBold) {
                setBold("0");
            }

            if (pDecimalCenter) {
                write("LEFT\r\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y,
                          int imageWidth, int imageHeight) {
        // The bitmap is resized to the requested size first, then shrunk again by rate in the
        // overload below.
        drawImage(ImageUtils.resizeImage(bitmap, imageWidth, imageHeight), x, y);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        if (rate != 1) {
            /* 缩放 */
            x /= rate;
            y /= rate;
        }

        if (rate != 1.8f) {
            x = x + (72 - print_rate) * 8/ 2;
        } else {
            x = x + 40;
        }
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        // Pixels are scaled like coordinates. At rate 1.8f a 180-pixel-wide bitmap becomes 100
        // pixels, which rounds up to 13 bytes per row below.
        bitmap = ImageUtils.resizeImage(bitmap, (int) (imageWidth / rate), (int) (imageHeight / rate));
        if (bitmap.getWidth() % 8 == 0) {
            imageWidth = bitmap.getWidth() / 8;
        } else {
            imageWidth = bitmap.getWidth() / 8 + 1;
        }
        imageHeight = bitmap.getHeight();

        // Widths over 999 bytes (7992 pixels) or heights over 65535 return without writing
        // anything.
        if (imageWidth > 999) {
            /*宽度单位：Byte，1Byte=8dot，需在0~999范围内，否则打印乱码*/
            return;
        }
        if (imageHeight > 65535) {
            /*打印高度为0~65535dot，需压缩至该范围内，否则打印乱码*/
            return;
        }

        // get bitmap pixels
        byte[] pixels = ImageUtils.getCompressedBinaryzationBytes(bitmap, true);
        // begin to print pixels
        String cpclCmd = imageWidth + " " + imageHeight + " " + x + " " + y + " ";

        // Header, raw pixel bytes and line end are sent as three writes in this order.
        write(cpclCmd, "");
        write(pixels);
        write("\r\n", "");
    }

    @Override
    public void drawQRCode(String info,
                           int x,
                           int y,
                           int width,
                           int ecc,
                           int version,
                           int angle) {
        // The width check comes after scaling, so width 1 at rate 1.2 truncates to 0 and nothing
        // is drawn.
        if (rate != 1) {
            /* 缩放 */
            x /= rate;
            y /= rate;
            width /= rate;
        }

        x = x + (72 - print_rate) * 8/ 2;
        y = y - offset;
        if (TextUtils.isEmpty(info) || width < 1) {
            return;
        }

        String cpclCmd = CommonCommand.BARCODE;
        // Size from ParseXml, used to move the origin back for 180 and forward in y for 270.
        int qrHeight = ParseXml.getQrcodeWidth(info, width);
        // set qr angle
        switch (angle) {
            case 0:
                break;
            case 90: {
                cpclCmd = CommonCommand.VBARCODE;
                break;
            }
            case 180: {
                x = x - qrHeight;
                y = y - qrHeight;
                break;
            }
            case 270: {
                cpclCmd = CommonCommand.VBARCODE;
                x = x - qrHeight;
                y = y + qrHeight;
                break;
            }
        }

        // Module width is raised to at least 2.
        if (width < 2) {
            width = 2;
        }

        String cpclQrcode = "";
        // set qr code version
        switch (version) {
            case 0:
                cpclQrcode = "";
                break;
            case 1:
                cpclQrcode = "";
                break;
            case 2: {
                cpclQrcode = "";
                break;
            }
            default:
                cpclQrcode = "";
                break;
        }

        // The version line is written on its own before the QR block, which ends with ENDQR.
        write("SETQRVER " + version + "\n");
        cpclCmd += "" + x + " " + y  + "" + width + "\n"
                + cpclQrcode + "" + info + "\nENDQR" + "\r\n";
        write(cpclCmd);
    }

    @Override
    public void drawBarCode(String data,
                            int x, int y,
                            int height,
                            int lineWidth,
                            int type,
                            int angle) {
        // lineWidth is divided too, so 1 at rate 1.2 becomes 0.
        if (rate != 1) {
            /* 缩放 */
            x /= rate;
            y /= rate;
            height /= rate;
            lineWidth /= rate;
        }

        x = x + (72 - print_rate) * 8/ 2;
        // Barcodes starting at x 280 or beyond move left by max((length - 15) * 2 + 20, 30). Data
        // of 25 characters moves 40; anything up to 20 characters moves 30.
        if (x >= 280) {
            // shift barcodes near the right edge to the left, depending on the data length
            x -= Math.max((data.length() - 15) * 2 + 20, 30);
        }
        boolean pDecimalCenter = false;

        if (TextUtils.isEmpty(data)) {
            return;
        }

		// A centring prefix is stripped; if nothing remains, nothing is drawn. Otherwise centring
		// works as in drawText, with LEFT written afterwards.
		if (data.startsWith("")) {
			data = data.replace("", "");
			if (TextUtils.isEmpty(data)) {
				return;
			}
			pDecimalCenter = true;
			if(rate != 1.8f) {
				write("CENTER\r\n");
				x = 0;
			} else {
				x = 72;
			}
		}

        String orientationCmd = "";
        int barcodeWidth = ParseXml.getBarcodeWidth(data, lineWidth);
        // 90 and the default leave the origin. 180 moves it back by the barcode width and height;
        // 270 moves x back by height and y forward by the width.
        switch (angle) {
            case 90: {
                break;
            }
            case 180: {
                orientationCmd = "";
                x = x - barcodeWidth;
                y = y - height;
                break;
            }
            case 270: {
                x = x - height;
                y = y + barcodeWidth;
                break;
            }
            default:
                orientationCmd = "";
                break;
        }

        String cpclCmd = CommonCommand.CODE128;
        // set barcode type
        switch (type) {
            case 0: {
                cpclCmd = CommonCommand.CODE128;
                break;
            }
            case 7: {
                cpclCmd = CommonCommand.UPCE;
                break;
            }
            case 8: {
                cpclCmd = CommonCommand.I2OF5;
                break;
            }
            case 1: {
                cpclCmd = CommonCommand.CODE39;
                break;
            }
            case 2: {
                cpclCmd = CommonCommand.CODE93;
                break;
            }
            case 3: {
                cpclCmd = CommonCommand.CODABAR;
                break;
            }
            case 5: {
                cpclCmd = CommonCommand.EAN13;
                break;
            }
            case 4: {
                cpclCmd = CommonCommand.EAN8;
                break;
            }
            case 6: {
                cpclCmd = CommonCommand.UPCA;
                break;
            }
        }

        orientationCmd = orientationCmd + " " + cpclCmd + " ";

        // Line format: type, line width, 1, height, x, y, then the data.
        cpclCmd = orientationCmd + lineWidth + " 1 " + height+ " "
                + x + " " + y + " " + data + "\r\n";

        write(cpclCmd);

        if (pDecimalCenter)
            write("LEFT\r\n");
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int threshold) {
        // The threshold is not used; this delegates to the two-coordinate overload.
        drawImage(bitmap, x, y);
    }

    protected void setText(String type, String font, String scale,
                           String x, String y, String text) {
        write(type + " " + font + " " + scale + " "
                + x + " " + y + " " + text + "\r\n");
    }

    /**
     * Sends the string unchanged and returns write's result.
     */
    public boolean executeCpclCommand(String cpclCmd) {
        return write(cpclCmd);
    }
}
