/*
 * Sends CPCL commands to a Bluetooth label printer using layout coordinates exactly as given, with
 * no scaling or offsets. setPage writes the page height and width and records the orientation.
 * Each draw method writes one command line, and drawText brackets its line with bold and
 * magnification settings. print() sends PRINT or POPRINT and a separate feed form, then reads the
 * reply and passes it to resolve() for the listener's success or fail callbacks.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.StringUtils;

public class QrPrinter extends AbsPrinter {
    /**
     * Saved by setPage; print() sends POPRINT for 1 and PRINT otherwise.
     */
    protected int mOrientation;

    public QrPrinter(BluetoothSocket mBTSocket) {
        super(mBTSocket);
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
        // The feed form is its own CPCL job, sent after the label and before the reply is read.
        feedToNextLabel();
        byte[] bs = read(30);
        // Empty or missing replies are never passed to resolve.
        if (!CollectionUtils.isEmpty(bs)) {
            resolve(bs);
        }
    }

    /**
     * There is no length check, so a one-byte reply whose first byte matches the start of either
     * pair reads past the end. That exception is caught and reported as success. A reply matching
     * no branch calls no listener method.
     */
    private void resolve(byte[] bs) {
        if (null != mPrintListener) {
            try {
                if (bs[0] == 79 && bs[1] == 75) {
                    mPrintListener.onPrintSuccess();
                } else if (bs[0] == 69 && bs[1] == 82) {
                    // For this pair only an empty write is sent, with no callback.
                    write(new byte[]{});
                } else if ((bs[0] & 0x10) != 0) {
                    mPrintListener.onPrintFail(1);/*缺纸*/
                } else if ((bs[0] & 0x01) != 0) {
                    mPrintListener.onPrintFail(2);/*开盖*/
                }
            } catch (Exception e) {
                e.printStackTrace();
                mPrintListener.onPrintSuccess();
            }
        }
    }

    @Override
    public void feedToNextLabel() {
        write("! 0 200 200 0 1\r\nPAGE-WIDTH 576\r\nGAP-SENSE\r\nFORM\r\nPRINT\r\n");
    }

    @Override
    public void setPage(int pageWidth, int pageHeight, int orientation) {
        // Height and width are written as given, unlike the scaling printer.
        String cpclCmd = "";
        cpclCmd += pageHeight + " 1\r\n";
        cpclCmd += "PAGE-WIDTH " + pageWidth + "\r\n";
        mOrientation = orientation;
        write(cpclCmd);
    }

    @Override
    public void drawLine(int style,  int startX, int startY, int endX, int endY, int width) {
        write("LINE " + startX + " " + startY + " " + endX + " " + endY + " " + width + "\r\n");
    }

    @Override
    public void drawDashLine(int style,  int startX, int startY, int endX, int endY, int width, int period, int width1) {
        write("LPLINE " + startX + " " + startY + " " + endX + " " + endY + " " + width + "\r\n");
    }

    @Override
    public void drawRect(int style,  int left, int top, int right, int bottom, int width) {
        write("BOX " + left + " " + top + " " + right + " " + bottom + " " + width + "\r\n");
    }

    @Override
    public void drawRectFill(int style,  int left, int top, int right, int bottom) {
        // Thickness is |top - bottom|, so top 100 and bottom 140 draw a band 40 dots thick along
        // top.
        int height = top - bottom;
        write("INVERSE-LINE " + left + " " + top + " " + right + " " + top + " " + Math.abs(height) + "\r\n");
    }

    @Override
    public void drawText(String text, int x, int y, int font, int scale, int color, int angle) {
        // Empty or null text writes nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // set angle
        String cpclCmd = CommonCommand.TEXT;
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
        String cpclEn = "8";
        int    cpclGs = 1;

        // Bold comes only from bit 0 of color.
        boolean isBold = (color & 1) == 1;
        switch (scale) {
            case 20:
                cpclEn = "3";
                break;
            case 24:
                break;
            case 28:
                cpclEn = "7";
                break;
            case 32:
                cpclEn = "4";
                break;
            case 40: {
                cpclEn = "3";
                cpclGs = 2;
                break;
            }
            case 48: {
                cpclGs = 2;
                break;
            }
            case 56: {
                cpclEn = "7";
                cpclGs = 2;
                break;
            }
            case 64: {
                cpclEn = "4";
                cpclGs = 2;
                break;
            }
            case 72: {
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
                break;
        }

        // Bold and magnification are reset after the text so later commands start plain.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int imageWidth, int imageHeight) {
        // Resizes to the requested size, then encodes through the two-coordinate overload.
        drawImage(ImageUtils.resizeImage(bitmap, imageWidth, imageHeight), x, y);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int threshold) {
        if (null == bitmap) {
            return;
        }
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        // Row width in bytes rounds up, so 100 pixels give 13.
        if (imageWidth % 8 == 0) {
            imageWidth = imageWidth / 8;
        } else {
            imageWidth = imageWidth / 8 + 1;
        }

        // get bitmap pixels
        byte[] pixels = ImageUtils.getCompressedBinaryzationBytesQuick(bitmap, threshold, true);
        // Height comes from ImageUtils.getCropHeight rather than the bitmap height, and the pixels
        // from the threshold-based quick binarisation.
        int cropHeight = ImageUtils.getCropHeight(bitmap);

        // begin to print pixels
        String cpclCmd = imageWidth + " "
                + cropHeight + " " + x + " " + y + " ";

        // get hex string from bitmap pixels
        String hexImageString = StringUtils.printHexString(pixels);

        // Pixels are sent as a hex string, with the whole command in one write.
        cpclCmd += hexImageString + "\r\n";

        write(cpclCmd);

    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        if (null == bitmap) {
            return;
        }
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        if (imageWidth % 8 == 0) {
            imageWidth = imageWidth / 8;
        } else {
            imageWidth = imageWidth / 8 + 1;
        }

        // get bitmap pixels
        byte[] pixels = ImageUtils.getCompressedBinaryzationBytes(bitmap, true);

        // Same command as the threshold version, but with the full bitmap height and default
        // binarisation.
        StringBuilder builder = new StringBuilder();
        builder.append(imageWidth).append(" ");
        builder.append(imageHeight).append(" ");
        builder.append(x).append(" ");
        builder.append(y).append(" ");
        // get hex string from bitmap pixels
        String hexImageString = StringUtils.printHexString(pixels);
        builder.append(hexImageString).append("\r\n");
        write(builder.toString());
    }

    @Override
    public void drawQRCode(String info, int x, int y, int width, int ecc, int version, int angle) {
        // Empty info or width below 1 returns before anything is written.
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

        // The version line goes out first as its own write.
        write("SETQRVER " + version + "\n");
        // Block layout: the QR line with x, y and module width, then the data on its own line,
        // then ENDQR.
        cpclCmd += " QR " + x + " " + y  + " M 2 U " + width + "\n"
                + cpclQrcode + "" + info + "\nENDQR" + "\r\n";
        write(cpclCmd);
    }

    @Override
    public void drawBarCode(String data, int x, int y, int height, int lineWidth, int type, int angle) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String orientationCmd = "";
        // Width from ParseXml, used only to move the origin for 180 and 270; 90 and other angles
        // leave it.
        int barcodeWidth = ParseXml.getBarcodeWidth(data, lineWidth);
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
    }

    protected void setText(String type, String font, String scale,
                           String x, String y, String text) {
        // Fields are joined by single spaces, ending in CRLF.
        write(type + " " + font + " " + scale + " "
                + x + " " + y + " " + text + "\r\n");
    }
}
