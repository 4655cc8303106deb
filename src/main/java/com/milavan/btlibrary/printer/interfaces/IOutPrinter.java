/*
 * Declares what a printer driver offers: page setup, drawing of text, lines, rectangles, barcodes,
 * QR codes and images, printing with results reported to a PrintListener, status and identity
 * queries, configuration, and firmware updates with progress callbacks. The style constants are
 * distinct bits that combine with OR; for example, ZicoxNewPrinter's drawText reads 5 as bold plus
 * underline.
 */
package com.milavan.btlibrary.printer.interfaces;

import android.graphics.Bitmap;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.PrinterConfig;

import java.io.File;

public abstract interface IOutPrinter {

    public static final int CNC_BLUETOOTH_PRINT_COLOR_BLACK = 0;
    public static final int CNC_BLUETOOTH_PRINT_COLOR_WHITE = 1;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_NO = 0;
    public static final int STYLE_UNDERLINE = 4;

    /**
     * ZicoxNewPrinter reads the fourth argument as bar height and the fifth as line width,
     * whatever the names here say.
     */
    public abstract void drawBarCode(String data, int x, int y, int width, int height, int type, int rotateDegree);

    public abstract void drawDashLine(int colorType, int leftCornerX, int leftCornerY, int rightCornerX, int rightCornerY, int lineWidth, int dashWidth, int blankWidth);

    public abstract void drawImage(Bitmap data, int left, int top);

    public abstract void drawImage(Bitmap data, int left, int top, int threshold);

    public abstract void drawImage(Bitmap data, int left, int top, int width, int height);

    public abstract void drawLine(int colorType, int leftCornerX, int leftCornerY, int rightCornerX, int rightCornerY, int lineWidth);

    /**
     * ZicoxNewPrinter takes the fourth argument as the module size and maps the sixth to level L,
     * M, Q or H.
     */
    public abstract void drawQRCode(String imgData, int left, int top, int paperType, int errorCorrectionLevel, int ECC, int rotateDegree);

    public abstract void drawRect(int leftCornerX, int leftCornerY, int rightCornerX, int rightCornerY, int colorType, int lineWidth);

    public abstract void drawRectFill(int colorType, int leftCornerX, int leftCornerY, int rightCornerX, int rightCornerY);

    /**
     * In ZicoxNewPrinter the fifth argument is the font size and the sixth holds the style bits.
     */
    public abstract void drawText(String txt, int left, int top, int size, int style, int threshold, int rotateDegree);

    public abstract void feedToNextLabel();

    public abstract String getFirmwareVersion();

    public abstract int getPrintStatus();

    public abstract String getSN();

    public abstract boolean init();

    public abstract void print();

    public abstract void print(int count);

    public abstract void setPage(int pageHeight, int pageWidth, int rotateDegree);

    public abstract void setPrintConfig(PrinterConfig config);

    public abstract void setPrintListener(PrintListener listener);

    public abstract void setReadTimeOut(int timeout);

    public abstract void updateFirmware(File file, IUpdateProgress progress);
}
