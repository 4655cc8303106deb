/*
 * Translates part of the drawing interface into text commands and sends them through the inherited
 * write method. Only drawText, drawLine and setPage emit anything. Every other drawing, feed and
 * print method has an empty body, so a job built on this class sends the page size, text and bars
 * but no print command.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

public class GpPrinter extends AbsPrinter {

    public GpPrinter(BluetoothSocket bluetoothSocket) {
        super(bluetoothSocket);
    }

    /**
     * @param text
     * @param left     水平绘制的起点坐标
     * @param top      垂直绘制的起点坐标
     * @param height   未使用
     * @param fontSize 字号，为12时使用2号字体，否则使用1号字体
     * @param textit   未使用
     * @param rotate   旋转角度，直接作为指令的rotation参数
     */
    public void drawText(String text, int left, int top, int height, int fontSize, int textit, int rotate) {
        // fontSize 12 selects font 2 and any other value selects font 1, and both multipliers stay
        // fixed at 1; for example drawText("A", 10, 20, 0, 12, 0, 90) writes TEXT
        // 10,20,2,90,1,1,"A".
        int fontSize2 = 1;
        switch (fontSize) {
            case 12:
                fontSize2 = 2;
                break;
        }
        /**
         *  TEXT x, y,font,rotation,x-multiplication,y-multiplication, "content"
         */
        write("TEXT " + left + "," + top + "," + fontSize2 + "," + rotate + "," + 1 + "," + 1 + ",\"" + text + "\"");
    }

    public void drawLine(int inverse, int x0, int y0, int x1, int y1, int weight) {
        // The end point becomes a width and height relative to the start, so (10,5) to (110,7)
        // gives BAR 10 5 100 2; inverse and weight never reach the command.
        write("BAR " + x0 + " " + y0 + " " + (x1 - x0) + " " + (y1 - y0));
    }

    public void drawDashLine(int left, int top, int right, int bottom, int linewidth, int blocklen, int gaplen, int rotate) {

    }

    public void drawImage(Bitmap bt, int left, int top) {
    }

    public void drawImage(Bitmap bt, int left, int top, int threshold) {
    }

    public void drawImage(Bitmap bt, int left, int top, int threshold, int scale) {

    }

    public void drawQRCode(String text, int left, int top, int degree, int mirror, int verlevel, int rotate) {

    }

    public void drawRect(int inverse, int left, int top, int right, int bottom, int thickness) {
    }

    public void drawRectFill(int inverse, int left, int top, int right, int bottom) {

    }

    public void drawBarCode(String text, int left, int top, int height, int thickness, int type, int rotate) {
    }

    public void feedToNextLabel() {

    }

    public void print() {

    }

    public void setPage(int width, int height, int rotate) {
        // Only width and height are sent; rotate plays no part.
        write("SIZE " + width + " " + height);
    }
}
