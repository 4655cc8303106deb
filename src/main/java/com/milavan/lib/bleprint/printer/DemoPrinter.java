/*
 * Printer subclass in which every operation does nothing. Each draw, page, connect, disconnect,
 * listener and print method has an empty body. isConnect and write report false, and read returns
 * an empty array. init, status, firmware and the print(int) overload come unchanged from
 * BlePrinter, so print(int) lands in the empty print().
 */
package com.milavan.lib.bleprint.printer;

import android.graphics.Bitmap;

import com.milavan.lib.bleprint.interfaces.IBleStateChangeListener;

public class DemoPrinter extends BlePrinter {

    private final static String TAG = "DemoPrinter";

    /**
     * The address is stored by BlePrinter and nothing here reads it.
     */
    public DemoPrinter(String address) {
        super(address);
    }

    @Override
    public void drawBarCode(String data, int x, int y, int height, int hri, int type, int rotation) {

    }

    @Override
    public void drawImage(Bitmap blackWhiteImage, int x, int y) {

    }

    @Override
    public void drawImage(Bitmap blackWhiteImage, int x, int y, int width, int height) {

    }

    @Override
    public void drawQRCode(String data, int x, int y, int size, int level, int margin, int rotation) {

    }

    @Override
    public void drawDashLine(int xstart, int ystart, int xend, int yend, int width, int space, int beginWidth, int color) {

    }

    @Override
    public void drawLine(int xstart, int ystart, int xend, int yend, int width, int color) {

    }

    @Override
    public void drawRect(int xstart, int ystart, int xend, int yend, int width, int color) {

    }

    @Override
    public void drawRectFill(int xstart, int ystart, int xend, int yend, int color) {

    }

    @Override
    public void drawText(String data, int x, int y, int xscale, int style, int yscale, int rotation) {

    }

    @Override
    public void feedToNextLabel() {

    }

    @Override
    public boolean isConnect() {
        // Always false, because connect() keeps no state to change this answer.
        return false;
    }

    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void setPage(int width, int height, int direction) {

    }

    /**
     * The listener is discarded, so this class never calls onConnectSuccess or onConnectFailed.
     */
    @Override
    public void setOnStateChangedListener(IBleStateChangeListener listener) {

    }

    @Override
    public void print() {

    }

    @Override
    public boolean write(byte[] bytes) {

        // Returns false for every input, null included, and sends nothing.
        return false;
    }

    @Override
    public byte[] read(int maxLen) {
        // Returns a zero-length array whatever maxLen is, and never null.
        return new byte[0];
    }
}
