/*
 * Turns AbsPrinter's drawing calls into TSPL command lines with comma-separated arguments and
 * passes each one to the inherited write method. setPage sets label size, gap and reference point,
 * then clears the buffer with CLS, so it has to come before any draw call. print then prints one
 * copy and notifies the inherited listener. Text always uses one fixed font scaled by multipliers,
 * and images go out as raw bytes between a BITMAP header and a line break.
 */
package com.milavan.station.common_business.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.milavan.btlibrary.printer.AbsPrinter;
import com.milavan.btlibrary.util.ImageUtils;

/**
 * TSPL打印机的打印格式接口实现类
 */

@Keep
public class TSPLPrinter extends AbsPrinter {

    public TSPLPrinter(BluetoothSocket socket) {
        super(socket);
    }

    /**
     * TSPL每行这么打印
     * TEXT x,y,”font”,rotation,x-multiplication,y-multiplication,”content”
     */
    @Override
    public void drawText(String text, int x, int y, int reverse, int fontSize, int style, int rotation) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 根据传入的数值进行判断字体大小
        int xScale = 1;
        int yScale = 1;
        // Only sizes above 32 and up to 72 are enlarged, to 3 times in both directions; every
        // other size prints at 1. For example, fontSize 48 gives multipliers 3,3 and fontSize 80
        // gives 1,1.
        if (fontSize <= 18) {
            xScale = 1;
            yScale = 1;
        } else if (fontSize <= 28) {
            xScale = 1;
            yScale = 1;

        } else if (fontSize <= 32) {
            xScale = 1;
            yScale = 1;
        } else if (fontSize <= 72) {
            xScale = 3;
            yScale = 3;
        } else {
            xScale = 1;
            yScale = 1;
        }
        // 头尾用,连接的，不是空格
        String textData = "";
        // Rotation is passed through unchanged. A call at 10,20 with size 20 and rotation 0 sends
        // TEXT 10,20,"TSS24.BF2",0,1,1,"text".
        textData += String.format("%s %d,%d,\"%s\",%d,%d,%d,\"%s\"\r\n", "TEXT", x, y, "TSS24.BF2", rotation, xScale, yScale,
                text);
        write(textData);
    }


    /**
     * 绘制条码的TSPL语法如下
     * param "BARCODE" X,Y,"type",height,human readable,rotation,narrow,wide,"content"
     */
    @Override
    public void drawBarCode(String barcode, int x, int y, int height, int width, int barcodeType, int rotation) {
        if (TextUtils.isEmpty(barcode)) {
            return;
        }

        // Human-readable text is fixed at 0, and the width argument fills both the narrow and the
        // wide slots, so width 2 ends the line with ...,2,2,"data".
        String labelBarcode = String.format("%s %d,%d,\"%s\",%d,%d,%d,%d,%d,\"%s\"\r\n", "BARCODE", x, y, "128", height, 0,
                rotation,
                width,
                width, barcode);
        write(labelBarcode);
    }

    /**
     * TSPL实现中不输出二维码
     */

    @Override
    public void drawQRCode(String content, int startX, int startY, int unitWidth, int encoding, int level, int offset) {

    }

    /**
     * TSPL图片
     * BITMAP X,Y,width,height,mode,"data"
     * 调用此操作码能将位图直接打印到图像缓冲区。
     */
    @Override
    public void drawImage(Bitmap bitmap, int startX, int startY) {
        if (bitmap == null) {
            return;
        }
        Bitmap newBitmap = ImageUtils.resizeImage(bitmap, bitmap.getWidth(), bitmap.getHeight());
        // Bytes per row are the width divided by 8, rounded up, because BITMAP takes its width in
        // bytes; 100 pixels give 13.
        int bWidth = (newBitmap.getWidth() % 8 == 0) ? newBitmap.getWidth() / 8 : newBitmap.getWidth() / 8 + 1;
        int bHeight = newBitmap.getHeight();
        byte[] imgBytes = ImageUtils.getCompressedBinaryzationBytes(newBitmap, false);
        String textData = "";
        // The header ends with a comma so the raw bytes form the last argument; the CRLF written
        // after them ends the command.
        textData += String.format("%s %d,%d,%d,%d,%d,", "BITMAP", startX, startY, bWidth, bHeight, 0);
        write(textData);
        write(imgBytes);
        write("\r\n");
    }

    @Override
    public void drawRect(int lineType, int startX, int startY, int endX, int endY, int lineWidth) {
        // BOX X start,Y start,X end,Y end,thickness
        StringBuilder builder = new StringBuilder();
        builder.append("BOX").append(" ")
                .append(startX).append(",")
                .append(startY).append(",")
                .append(endX).append(",")
                .append(endY).append(",")
                .append(lineWidth)
                .append("\r\n");
        String data = builder.toString();
        write(data);
    }

    @Override
    public void drawRectFill(int lineType, int startX, int startY, int endX, int endY) {
        // Passes the rectangle height to drawLine as thickness, and drawLine draws a BAR twice
        // that tall. startY 10 and endY 40 give a bar 60 high starting at startY.
        drawLine(lineType, startX, startY, endX, endY, endY - startY);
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
        byte[] imgBytes = ImageUtils.getCompressedBinaryzationBytes(newBitmap, false);
        String textData = "";
        textData += String.format("%s %d,%d,%d,%d,%d,", "BITMAP", startX, startY, bWidth, bHeight, 0);
        write(textData);
        write(imgBytes);
        write("\r\n");
    }

    @Override
    public void drawImage(Bitmap bitmap, int startX, int startY, int targetWidth) {
        drawImage(bitmap, startX, startY);
    }

    @Override
    public void drawLine(int lineType, int startX, int startY, int endX, int endY, int lineWidth) {
        //BAR X,Y,width,height
        String lineData = String.format("BAR %d,%d,%d,%d\r\n", startX, startY, endX - startX, lineWidth * 2);
        write(lineData);
    }

    @Override
    public void setPage(int width, int height, int pageMultiple) {
        String data = "";
        // The width is divided by 8.4 and truncated to give the SIZE width in mm, so 576 gives 68
        // mm; the length is always 120 mm.
        data += "SIZE " + ((int) (width / 8.4)) + " mm" + ",120 mm\r\n";
        data += "GAP 2 mm\r\n";
        data += "OFFSET 0\r\n";
        data += "REFERENCE 10,10\r\n";
        // CLS clears the image buffer, so anything drawn before setPage would be lost.
        data += "CLS\r\n";
        write(data);
    }

    @Override
    public void print() {
        // Prints one set of one copy; success is reported right after the write, without reading
        // anything back.
        write("PRINT 1,1\r\n");
        mPrintListener.onPrintSuccess();
    }

    @Override
    public void feedToNextLabel() {

    }

}
