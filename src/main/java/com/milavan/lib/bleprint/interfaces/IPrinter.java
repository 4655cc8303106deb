/*
 * Defines raw byte write and read calls to a printer, along with status and orientation codes.
 */
package com.milavan.lib.bleprint.interfaces;

/**
 * 打印机的一些基本操作
 *
 */
public interface IPrinter {

	/**
	 * Each status value is a single bit from 0x01 to 0x10, so one int can carry several
	 * conditions; cover open with no paper is 0x03. STATUS_OK has no bit set.
	 */
	public static final int STATUS_OK = 0x0;
	public static final int STATUS_COVER_OPENED = 0x01;
	public static final int STATUS_NOPAPER = 0x02;
	public static final int STATUS_BATTERY_LOW = 0x04;
	public static final int STATUS_OVER_HEATING = 0x08;
	public static final int STATUS_PRINTING = 0x10;

	public static final int ORIENTATION_PORTRAIT = 0;
	public static final int ORIENTATION_PORTRAIT_UPSIDE_DOWN = 1;
	public static final int ORIENTATION_LANDSCAPE_LEFT = 2;
	public static final int Orientation_Landscape_Right = 3;

	boolean write(byte[] bytes);

	byte[] read(int maxLen);
}
