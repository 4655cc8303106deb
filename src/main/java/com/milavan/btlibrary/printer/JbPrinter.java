/*
 * Drives a label printer over a Bluetooth socket with text commands such as SIZE, BAR, BOX,
 * BARCODE, QRCODE, BITMAP and PRINT, sent through the inherited write, most of them ending in CR
 * LF. setPage should come first: it derives rate from the page width, and drawLine divides its
 * coordinates by that rate, while the other draw calls send their numbers as given. Images are
 * scaled and reduced to one bit per pixel by a luminance threshold. They are then streamed after a
 * BITMAP header in bands of up to 128 rows. print sends PRINT 1 and maps the first byte of the
 * reply onto the listener callbacks.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.milavan.btlibrary.util.CollectionUtils;

import java.nio.IntBuffer;

public class JbPrinter extends AbsPrinter {

    /**
     * Scale divisor used only by drawLine and the SIZE height; it stays 1 until setPage sets it to
     * width / 48 with integer division.
     */
    private int rate = 1;

    public JbPrinter(BluetoothSocket mmSocket) {
        super(mmSocket);
    }

    /**
     * Scales through a Matrix with separate horizontal and vertical factors, so the aspect ratio
     * changes when w and h are not proportional to the source; the true flag asks for filtered
     * scaling.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);
    }

    /**
     * type picks the symbology name for values 0 to 8, and any other value falls to default. width
     * is written into both of the last two numeric fields, and the text goes inside quotes as
     * given.
     */
    @Override
    public void drawBarCode(String text, int x, int y, int height, int width, int type, int rotation) {
        String codeType;
        switch (type) {
            case 0:
                codeType = "128";
                break;
            case 1:
                codeType = "39";
                break;
            case 2:
                codeType = "93";
                break;
            case 3:
                codeType = "CODA";
                break;
            case 4:
                codeType = "";
                break;
            case 5:
                codeType = "";
                break;
            case 6:
                codeType = "UPCA";
                break;
            case 7:
                codeType = "UPCE13";
                break;
            case 8:
                codeType = "25";
                break;
            default:
                codeType = "";
        }

        String command = ("BARCODE " + x + "," + y + ",\"" + codeType + "\"," + height + ","
                + 0 + "," + rotation + "," + width + "," + width + ",\"" + text + "\"\r\n");
        write(command);
    }

    /**
     * Draws only a horizontal segment (equal y) or a vertical one (equal x), and a segment that is
     * neither writes nothing. pruneLine counts whole dash-plus-gap periods, and lineLength is the
     * span modulo width plus interval, because % binds tighter than +. Example: 0 to 100 with
     * width 10 and interval 5 gives pruneLine 6 and lineLength 5, so the last branch writes six
     * dashes at 0, 15 ... 75 and a 5-long piece at 90. A width + interval of 0 throws
     * ArithmeticException.
     */
    @Override
    public void drawDashLine(int type, int startX, int startY, int endX, int endY, int thickness, int width, int interval) {
        if (startY == endY) {
            int pruneLine = (endX - startX) / (width + interval);
            int lineLength = (endX - startX) % width + interval;
            if (lineLength == 0) {
                for (int i = 0, j = startX; i < pruneLine; i++, j = j + width + interval) {
                    write("BAR " + j + "," + startY + "," + width + "," + thickness + "\r\n");
                }
            } else if (lineLength > width) {
                for (int i = 0, j = startX; i < pruneLine + 1; i++, j = j + width + interval) {
                    write("BAR " + j + "," + startY + "," + width + "," + thickness + "\r\n");
                }
            } else {
                for (int i = 0, j = startX; i < pruneLine + 1; i++, j = j + width + interval) {

                    if (i < pruneLine) {
                        write("BAR " + j + "," + startY + "," + width + "," + thickness + "\r\n");
                    } else {
                        write("BAR " + j + "," + startY + "," + lineLength + "," + thickness + "\r\n");
                    }
                }
            }
        }
        // Mirrors the horizontal case with thickness and length swapped in the BAR fields, and
        // advances startY itself, so after the loop that parameter no longer holds the start.
        if (startX == endX) {
            int pruneLine = (endY - startY) / (width + interval);
            int lineLength = (endY - startY) % width + interval;
            if (lineLength == 0) {
                for (int i = 0; i < pruneLine; i++) {
                    write("BAR " + startX + "," + startY + "," + thickness + "," + width + "\r\n");
                    startY = startY + width + interval;
                }
            } else if (lineLength > width) {
                for (int i = 0; i < pruneLine + 1; i++) {
                    write("BAR " + startX + "," + startY + "," + thickness + "," + width + "\r\n");
                    startY = startY + width + interval;
                }
            } else {
                for (int i = 0; i < pruneLine + 1; i++) {

                    if (i < pruneLine) {
                        write("BAR " + startX + "," + startY + "," + thickness + "," + width + "\r\n");
                    } else {
                        write("BAR " + startX + "," + startY + "," + thickness + "," + lineLength + "\r\n");
                    }
                    startY = startY + width + interval;
                }
            }
        }
    }

    /**
     * Sets the target width to the source width divided by 8, rounded up to a multiple of 8, and
     * scales the height to keep the ratio; e.g. 400 x 200 becomes 56 x 28, sent as 7 bytes per
     * row. The header ends with a comma and no line end, and the band bytes follow straight after
     * it.
     */
    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        if (bitmap != null) {
            int nmod = bitmap.getWidth() / 8;
            int w = (nmod + 7) / 8 * 8;
            int h = bitmap.getHeight() * w / bitmap.getWidth();

            bitmap = resizeImage(bitmap, w, h);
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            int width = (w + 7) / 8;
            String command = ("BITMAP" + " " + x + "," + y + "," + width + "," + h + "," + 0 + ",");
            write(command);
            int[] mIntArray = new int[w * h];
            // Reads each int as a pixel, with red in bits 16 to 23, green in bits 8 to 15 and blue
            // in bits 0 to 7.
            bitmap.copyPixelsToBuffer(IntBuffer.wrap(mIntArray));
            // send the bitmap in bands of at most 128 rows
            for (int k = 0; k < h; ) {
                int size = h - k;
                if (size > 128)
                    size = 128;
                byte[] mData = new byte[width * size];
                for (int r = k; r < k + size; r++)
                    for (int c = 0; c < w; c++) {
                        int tmp = mIntArray[r * w + c];
                        int red = (tmp >> 16) & 0x000000FF;
                        int green = (tmp >> 8) & 0x000000FF;
                        int blue = (tmp) & 0x000000FF;
                        // Computes luminance with 30/59/11 percent weights, adding 50 so the
                        // division rounds; pure white gives 255.
                        int result = (red * 30 + green * 59 + blue * 11 + 50) / 100;

                        // Sets bits most significant first, so column 10 sets 0x20 in byte 1 of
                        // its row within the band.
                        if (result > 128)
                            mData[(r - k) * width + c / 8] |= (128 >> (c % 8));
                    }
                write(mData);
                k = k + size;
            }
        }
    }

    /**
     * Divides by rate before building the BAR, so setPage should run first to fix the scale. The
     * vertical string is chosen whenever startX == endX and the horizontal one otherwise; e.g.
     * (10, 20) to (110, 20) with thickness 2 and rate 1 sends BAR 10,20,100,2.
     */
    @Override
    public void drawLine(int type, int startX, int startY, int endX, int endY, int thickness) {
        startX = startX / rate;
        startY = startY / rate;
        endX = endX / rate;
        endY = endY / rate;
        String hLine = "";
        String vLine = "";
        if (startY == endY) {
            hLine = "BAR " + startX + "," + startY + "," + (endX - startX) + "," + thickness + "\r\n";
        }
        if (startX == endX) {
            vLine = "BAR " + startX + "," + startY + "," + thickness + "," + (endY - startY) + "\r\n";
        }
        write(startX == endX ? vLine : hLine);
    }

    /**
     * dollyBardirect selects errorLevel, and cellWidth / 4 gives the cell size, with 0 replaced by
     * 4; e.g. cellWidth 12 gives 3, and cellWidth 3 gives 4.
     */
    @Override
    public void drawQRCode(String text, int x, int y, int width, int cellWidth, int dollyBardirect, int mode) {
        String errorLevel;

        switch (dollyBardirect) {
            case 0:
                errorLevel = "";
                break;
            case 1:
                errorLevel = "";
                break;
            case 2:
                errorLevel = "";
                break;
            case 3:
                errorLevel = "";
                break;
            default:
                errorLevel = "";
        }

        int modelSize = cellWidth / 4;
        String command = "QRCODE " + x + "," + y + "," + errorLevel + "," +
                ((modelSize == 0) ? 4 : modelSize) + "" + mode + ",\"" + text + "\"\r\n";
        write(command);
    }

    /**
     * Passes the values through unscaled, so width and height fill the BOX fields after x and y
     * exactly as given.
     */
    @Override
    public void drawRect(int type, int x, int y, int width, int height, int thickness) {
        write("BOX" + " " + x + "," + y + "," + width + "," + height + "," + thickness + "\r\n");
    }

    /**
     * Turns two corners into a size: (10, 10) and (60, 30) give BAR 10,10,50,20, a filled bar.
     */
    @Override
    public void drawRectFill(int type, int x1, int y1, int x2, int y2) {
        write("BAR " + x1 + "," + y1 + "," + (x2 - x1) + "," + (y2 - y1) + "\r\n");
    }

    @Override
    public void drawText(String text, int x, int y, int flag, int align, int font, int rotation) {
        write("TEXT " + x + "," + y + "" + rotation + ",1,1,\"" + text + "\"\r\n");
    }

    @Override
    public void feedToNextLabel() {
        String command = ("FORMFEED" + "\r\n");
        write(command);
    }

    /**
     * Reads up to 10 bytes once and looks only at the first byte: 0x00 reports success, 0x04, 0x01
     * and 0x20 map to failure codes 2, 1 and 16, and any other byte also reports success. An empty
     * reply triggers no callback. When a reply arrives, mPrintListener is used without a null
     * check, so a listener must be set before this call.
     */
    @Override
    public void print() {
        write("PRINT 1\r\n");
        write(new byte[]{});
        byte[] bat = read(10);
        if (!CollectionUtils.isEmpty(bat)) {
            switch (bat[0]) {
                case 0x00:
                    mPrintListener.onPrintSuccess();
                    break;
                case 0x04:
                    mPrintListener.onPrintFail(2);
                    break;
                case 0x01:
                    mPrintListener.onPrintFail(1);
                    break;
                case 0x20:
                    mPrintListener.onPrintFail(16);
                    break;
                default:
                    mPrintListener.onPrintSuccess();
                    break;
            }
        }
    }



    /**
     * width must be at least 48, otherwise rate becomes 0 and the height division throws
     * ArithmeticException. Example: width 384 and height 240 give rate 8 and SIZE 48 mm,30 mm; the
     * page width sent is 48 mm for any width passed.
     */
    @Override
    public void setPage(int width, int height, int direction) {
        rate = width / 48;
        write("SIZE 48 mm," + height / rate + " mm\r\n");
        write("DIRECTION " + direction + "," + 0 + "\r\n");
        write("GAP 0 mm,0 mm" + "\r\n");
        write("");
    }

    /**
     * Uses mode as the target width, rounded up to a multiple of 8 (380 becomes 384), scales the
     * height to keep the ratio, then packs the pixels with the fixed threshold of 128.
     */
    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int mode, int depth) {
        if (bitmap != null) {
            int w = (mode + 7) / 8 * 8;
            int h = bitmap.getHeight() * w / bitmap.getWidth();

            bitmap = resizeImage(bitmap, w, h);
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            int width = (w + 7) / 8;
            int[] mIntArray = new int[w * h];
            bitmap.copyPixelsToBuffer(IntBuffer.wrap(mIntArray));
            for (int k = 0; k < h; ) {
                int size = h - k;
                if (size > 128)
                    size = 128;
                byte[] mData = new byte[width * size];
                for (int r = k; r < k + size; r++)
                    for (int c = 0; c < w; c++) {
                        int tmp = mIntArray[r * w + c];
                        int red = (tmp >> 16) & 0x000000FF;
                        int green = (tmp >> 8) & 0x000000FF;
                        int blue = (tmp) & 0x000000FF;
                        int result = (red * 30 + green * 59 + blue * 11 + 50) / 100;

                        if (result > 128)
                            mData[(r - k) * width + c / 8] |= (128 >> (c % 8));
                    }
                for (int idx = 0; idx < mData.length; idx++) {

                }
                k = k + size;
            }
        }
    }

    /**
     * Works like the three-argument drawImage, except that the caller's threshold replaces 128; a
     * lower threshold turns more pixels into set bits.
     */
    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int threshold) {
        if (bitmap != null) {
            int nmod = bitmap.getWidth() / 8;
            int w = (nmod + 7) / 8 * 8;
            int h = bitmap.getHeight() * w / bitmap.getWidth();

            bitmap = resizeImage(bitmap, w, h);
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            int width = (w + 7) / 8;
            String pictures = ("BITMAP" + " " + x + "," + y + "," + width + "," + h + "," + 0 + ",");
            write(pictures);
            int[] mIntArray = new int[w * h];
            bitmap.copyPixelsToBuffer(IntBuffer.wrap(mIntArray));
            // send the bitmap in bands of at most 128 rows
            for (int k = 0; k < h; ) {
                int size = h - k;
                if (size > 128)
                    size = 128;
                byte[] mData = new byte[width * size];
                for (int r = k; r < k + size; r++)
                    for (int c = 0; c < w; c++) {
                        int tmp = mIntArray[r * w + c];
                        int red = (tmp >> 16) & 0x000000FF;
                        int green = (tmp >> 8) & 0x000000FF;
                        int blue = (tmp) & 0x000000FF;
                        int result = (red * 30 + green * 59 + blue * 11 + 50) / 100;

                        if (result > threshold)
                            mData[(r - k) * width + c / 8] |= (128 >> (c % 8));
                    }
                write(mData);
                k = k + size;
            }
        }
    }
}
