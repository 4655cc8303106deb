/*
 * Turns AbsPrinter's generic drawing calls into CPCL command text and hands each piece to the
 * inherited write method as soon as it is built. A label starts with setPage, which sends the
 * header and page width. It continues with any number of draw calls and ends with print, which
 * adds the form and print commands and notifies the inherited listener. Images are the only output
 * sent as raw bytes, placed between a text header and a closing line break.
 */
package com.milavan.station.common_business.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.milavan.btlibrary.printer.AbsPrinter;
import com.milavan.btlibrary.util.ImageUtils;

/**
 * CPCL打印机的打印格式接口实现
 */
@Keep
public class CPCLPrinter extends AbsPrinter {

    /**
     * Bit mask for the style argument of drawText; any style with this bit set, such as 1 or 3,
     * prints bold.
     */
    int STYLE_BOLD = 1;

    public CPCLPrinter(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void drawText(String text, int x, int y, int reverse, int fontSize, int style, int rotation) {
        // fontSize picks a font and magnification: up to 18 uses font 0, up to 28 font 1, up to 32
        // font 2, up to 72 font 2 doubled, and anything above uses font 55. For example, fontSize
        // 40 gives font 2 with SETMAG 2 2.
        String font;
        int xScale;
        int yScale;
        if (fontSize <= 18) {
            font = "0";
            xScale = 1;
            yScale = 1;
        } else if (fontSize <= 28) {
            font = "1";
            xScale = 1;
            yScale = 1;
        } else if (fontSize <= 32) {
            font = "2";
            xScale = 1;
            yScale = 1;
        } else if (fontSize <= 72) {
            font = "2";
            xScale = 2;
            yScale = 2;
        } else {
            font = "55";
            xScale = 1;
            yScale = 1;
        }
        String type = "T";
        // A non-zero rotation is appended to the command name, so rotation 90 sends T90 instead of
        // T.
        if (rotation != 0) {
            type += rotation;
        }
        String data = "";
        // Bold is switched on before the text and off right after it, so text drawn by later calls
        // is not left bold.
        if ((style & STYLE_BOLD) == STYLE_BOLD) {
            data += "SETBOLD 1\r\n";
        }
        data += String.format("SETMAG %d %d\r\n", xScale, yScale);
        data += String.format("%s %s %d %d %d %s\r\n", type, font, 0, x, y, text);
        if ((style & STYLE_BOLD) == STYLE_BOLD) {
            data += "SETBOLD 0\r\n";
        }
        write(data);
    }

    @Override
    public void drawBarCode(String barcode, int x, int y, int height, int width, int barcodeType, int rotation) {
        if (TextUtils.isEmpty(barcode)) {
            return;
        }

        String type = "B";
        if (rotation == 90 || rotation == 270) {
            type = "VB";
        }
        // The symbology is always Code 128, with width, a fixed 1, height, position and data in
        // that order, e.g. "B 128 2 1 50 10 20 ABC". Rotations of 90 or 270 use VB instead of B.
        String labelBarcode = String.format("%s %s %d %d %d %d %d %s\r\n",
                type, "128", width, 1, height, x, y, barcode);
        write(labelBarcode);
    }

    @Override
    public void drawQRCode(String content, int startX, int startY, int unitWidth, int encoding, int level, int offset) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String errorLevel = "L";
        // Levels 0 to 3 map to L, M, Q and H; any other value, including a negative one, falls to
        // H.
        switch (level) {
            case 0:
                errorLevel = "L";
                break;
            case 1:
                errorLevel = "M";
                break;
            case 2:
                errorLevel = "Q";
                break;
            case 3:
                errorLevel = "H";
                break;
            default:
                errorLevel = "H";
                break;
        }
        int x = startX;
        int y = startY;
        String printerContent = "";
        // The header line is followed by a data line made of the level letter, then A and a comma,
        // then the content, and finally ENDQR. Level 1 with content "xyz" gives the data line
        // "MA,xyz".
        printerContent += String.format("BARCODE QR %d %d M %d U %d\r\n", x, y, 2, unitWidth) +
                String.format("%sA,%s\r\n", errorLevel, content);

        printerContent += "ENDQR\r\n";
        write(printerContent);
    }

    @Override
    public void drawImage(Bitmap bitmap, int startX, int startY) {
        if (bitmap == null) {
            return;
        }
        Bitmap newBitmap = ImageUtils.resizeImage(bitmap, bitmap.getWidth(), bitmap.getHeight());
        // Bytes per row are the pixel width divided by 8, rounded up, since each byte holds eight
        // pixels: 100 pixels give 13 and 96 give 12.
        int bWidth = (newBitmap.getWidth() % 8 == 0) ? newBitmap.getWidth() / 8 : newBitmap.getWidth() / 8 + 1;
        int bHeight = newBitmap.getHeight();
        byte[] imgBytes = ImageUtils.getCompressedBinaryzationBytes(newBitmap, true);
        // No line break here, because the bitmap bytes must follow on the same command; the CRLF
        // written after them closes it.
        String startData = "CG " + bWidth + " " + bHeight + " " + startX + " " + startY + " ";
        write(startData);
        write(imgBytes);
        write("\r\n");
    }

    @Override
    public void drawRect(int lineType, int startX, int startY, int endX, int endY, int lineWidth) {
        StringBuilder builder = new StringBuilder();
        builder.append("BOX").append(" ")
                .append(startX).append(" ")
                .append(startY).append(" ")
                .append(endX).append(" ")
                .append(endY).append(" ")
                .append(lineWidth).append("\r\n");
        String data = builder.toString();
        write(data);
    }

    @Override
    public void drawRectFill(int lineType, int startX, int startY, int endX, int endY) {
        // Fills with one horizontal line along startY whose thickness is the rectangle height.
        // startY 10 and endY 40 give "LINE startX 10 endX 10 30".
        drawLine(lineType, startX, startY, endX, startY, endY - startY);
    }


    @Override
    public void drawDashLine(int startX, int startY, int realLineLength, int realGapLength, int startMarginX, int startMarginY, int endMarginX, int endMarginY) {

    }

    @Override
    public void drawImage(Bitmap bitmap, int startX, int startY, int targetWidth, int targetHeight) {
        if (bitmap == null) {
            return;
        }
        Bitmap newBitmap = ImageUtils.resizeImage(bitmap, targetWidth, targetHeight);
        int bWidth = (newBitmap.getWidth() % 8 == 0) ? newBitmap.getWidth() / 8 : newBitmap.getWidth() / 8 + 1;
        int bHeight = newBitmap.getHeight();
        byte[] imgBytes = ImageUtils.getCompressedBinaryzationBytes(newBitmap, true);
        String startData = "CG " + bWidth + " " + bHeight + " " + startX + " " + startY + " ";
        write(startData);
        write(imgBytes);
        write("\r\n");
    }

    @Override
    public void drawImage(Bitmap bitmap, int startX, int startY, int targetWidth) {
        drawImage(bitmap, startX, startY);
    }

    @Override
    public void drawLine(int lineType, int startX, int startY, int endX, int endY, int lineWidth) {
        String lineData = String.format("LINE %d %d %d %d %d\r\n", startX, startY, endX, endY, lineWidth);

        write(lineData);
    }

    /**
     * @param width        页面宽度
     * @param height       标签高度  单位：点
     * @param pageMultiple 未使用
     */
    @Override
    public void setPage(int width, int height, int pageMultiple) {
        // Writes the header line with the label height, then the page width; draw commands belong
        // between this call and print.
        write("! 0 200 200 " + height + " 1 \r\n" +
                "PAGE-WIDTH " + width + "\r\n");
    }

    @Override
    public void print() {
        // Success is reported once the text has been passed to write; nothing is read back from
        // the printer here.
        write("GAP-SENSE\r\nFORM\r\nPRINT\r\n");
        mPrintListener.onPrintSuccess();
    }

    @Override
    public void feedToNextLabel() {

    }

}
