/*
 * Provides a printer whose drawing, paging, feed and print methods all have empty bodies, so calls
 * on it send nothing and return at once. Its only work is passing the Bluetooth socket to the base
 * constructor, which lets it stand wherever a printer object is needed but no command set applies.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

/**
 * 通用打印机（无指令）
 */
public class CommonPrinter extends AbsPrinter {

    public CommonPrinter(BluetoothSocket bluetoothSocket) {
        super(bluetoothSocket);
    }

    @Override
    public void drawText(String text, int left, int top, int height, int fontSize, int textit, int rotate) {
    }

    @Override
    public void drawLine(int inverse, int x0, int y0, int x1, int y1, int weight) {
    }

    @Override
    public void drawDashLine(int left, int top, int right, int bottom, int linewidth, int blocklen, int gaplen, int rotate) {
    }

    @Override
    public void drawImage(Bitmap bt, int left, int top) {
    }

    @Override
    public void drawImage(Bitmap bt, int left, int top, int threshold) {
    }

    @Override
    public void drawImage(Bitmap bt, int left, int top, int threshold, int imagerotate) {
    }

    @Override
    public void drawQRCode(String text, int left, int top, int degree, int mirror, int verlevel, int rotate) {
    }

    @Override
    public void drawRect(int inverse, int left, int top, int right, int bottom, int thickness) {
    }

    @Override
    public void drawRectFill(int inverse, int left, int top, int right, int bottom) {
    }

    @Override
    public void drawBarCode(String text, int left, int top, int height, int thickness, int type, int rotate) {
    }

    @Override
    public void feedToNextLabel() {
    }

    /**
     * Empty like the rest, so no job is sent and nothing in this class notifies a print listener.
     */
    @Override
    public void print() {
    }

    @Override
    public void setPage(int width, int height, int rotate) {
    }
}
