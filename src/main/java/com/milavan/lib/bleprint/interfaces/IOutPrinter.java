/*
 * Declares what a printer offers its callers: connection control, listener and configuration
 * setup, page setup, drawing of text, lines, rectangles, images, barcodes and QR codes, printing,
 * and firmware version and update. BlePrinter implements the listener, configuration, firmware and
 * print(int) parts. Its print(int) calls print(), and its setters store their arguments in fields
 * that subclasses can read.
 */
package com.milavan.lib.bleprint.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

import com.milavan.lib.bleprint.listener.PrintListener;
import com.milavan.lib.bleprint.printer.PrinterConfig;

import java.io.File;

public interface IOutPrinter {
	/**
	 * Colour codes for the drawing methods' color argument: black is 0 and white is 1.
	 */
	public final static int CNC_BLUETOOTH_PRINT_COLOR_BLACK = 0;
	public final static int CNC_BLUETOOTH_PRINT_COLOR_WHITE = 1;
	
	/**
	 * The style values are distinct bits, so several can share one int; bold plus underline is 1 |
	 * 4 = 5, and STYLE_NO (0) sets no bit.
	 */
	public final static int STYLE_NO = 0;
	public final static int STYLE_BOLD = 1;
	public final static int STYLE_ITALIC = 2;
	public final static int STYLE_UNDERLINE = 4;

	public boolean isConnect();

	public int getPrintStatus();

	public boolean init(Context context);

	public void connect();

	public void disconnect();

	public void setPrintListener(PrintListener mPrintListener);

	public void drawBarCode(String data, int x, int y, int height, int hri, int type, int rotation);

	public void drawDashLine(int xstart, int ystart, int xend, int yend, int width, int space, int beginWidth, int color);

	public void drawImage(Bitmap blackWhiteImage, int x, int y);
	
	public void drawImage(Bitmap blackWhiteImage, int x, int y, int maxWidth, int maxHeight);

	public void drawLine(int xstart, int ystart, int xend, int yend, int width, int color);

	public void drawQRCode(String data, int x, int y, int size, int level, int margin, int rotation);

	public void drawRect(int xstart, int ystart, int xend, int yend, int width, int color);

	public void drawRectFill(int xstart, int ystart, int xend, int yend, int color);

	public void drawText(String data, int x, int y, int xscale, int style, int yscale, int rotation);

	public void feedToNextLabel();

	public void setPage(int width, int height, int direction);

	public void setOnStateChangedListener(IBleStateChangeListener listener);

	public void setPrintConfig(PrinterConfig printConfig);

	public void print();

	/**
	 * The meaning of the int is left to each implementation; BlePrinter ignores it and calls
	 * print().
	 */
	public void print(int j);

	public String getFirmwareVersion();

	/**
	 * Firmware update progress and failure are reported through the IUpdateProgress callback.
	 */
	public void updateFirmware(File file, IUpdateProgress iUpdateProgress);
}
