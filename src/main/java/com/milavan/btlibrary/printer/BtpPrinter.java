/*
 * Converts label-layout calls (text, barcodes, QR codes, lines, boxes and bitmaps) into line-based
 * printer commands and sends them through the inherited write, reading replies with read. Incoming
 * coordinates and sizes are divided by rate, which setPrintConfig derives from the template type,
 * so the config should be set before drawing. setPage records the scaled height and the
 * orientation, and print() later uses both when it sends the print command and reports status
 * through mPrintListener. Status, firmware-version and serial queries each write a request and
 * read a short reply. Firmware updates are streamed in 4096-byte pages.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.printer.interfaces.IUpdateProgress;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.PlaceholderUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONObject;

public class BtpPrinter extends AbsPrinter {
	/**
	 * Divisor for every incoming coordinate and size; 1.2 equals 72/60, the same value
	 * setPrintConfig gives for the 60 mm template (40 gives 1.8, 72 gives 1.0).
	 */
	private float rate = 1.2F;
	private float print_rate = 60f; // 纸宽度打印出的点阵数量
	/**
	 * Scaled page height set by setPage and reported in the JSON built by resolve; stays 320 until
	 * setPage runs.
	 */
	private int printLength = 320;
	/**
	 * Raw orientation from setPage; print() picks the rotated print command only when it equals 1.
	 */
	protected int mOrientation;
	/**
	 * All four scale fields are replaced by the config's values in setPrintConfig; getScale reads
	 * the three 72-size ones for type 72.
	 */
	private byte scale_64_60 = 4;// 纸宽60mm 文字占64大小的点阵时的子弹长
	private byte scale_72_40 = 5;// 纸宽40mm 文字占72大小的点阵时的子弹长
	private byte scale_72_60 = 6;// 纸宽60mm 文字占72大小的点阵时的子弹长
	private byte scale_72_80 = 3;// 纸宽80mm 文字占72大小的点阵时的子弹长

	public BtpPrinter(BluetoothSocket socket) {
		super(socket);
	}

	/**
	 * Masks each byte with 0xFF so negative bytes print unsigned, and pads to two lowercase
	 * digits, e.g. {0x0A, (byte)0xFF} gives "0aff"; null or empty input returns null.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if ((src == null) || (src.length <= 0)) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * Position of c in the uppercase digit list, e.g. 'A' gives 10; any other character gives -1
	 * cast to byte.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * One byte per pixel in row-major order (index j*w + i), holding 0 or 1 from a weighted
	 * luminance compared with value; isTransparent swaps which side gets 1. Example: isTransparent
	 * false, value 128, a white pixel (luma 255) stores 1 and a black one stores 0.
	 */
	private static byte[] getBinaryzationBytes(Bitmap bmp, int value, boolean isTransparent) {
		if (bmp == null) {
			return null;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();

		byte buf[] = new byte[w * h];
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++) {
				int clr = bmp.getPixel(i, j);
				byte r = (byte) (isTransparent ? 1 : 0);
				byte nr = (byte) (isTransparent ? 0 : 1);
				// 灰度不低于阈值的像素取反值
				if ((int) ((0.299 * ((clr & 0x00ff0000) >> 16) + 0.587 * ((clr & 0x0000ff00) >> 8) + 0.114 * (clr & 0x000000ff))) >= value) {
					buf[j * w + i] = nr;
				} else {
					buf[j * w + i] = r;
				}
			}

		return buf;
	}

	/**
	 * Builds one text line: rotation picks the command name (other angles keep the 0-degree one),
	 * the size maps to a font number with "55" as fallback, and centre forces x to 0 so a
	 * preceding CENTER positions it. E.g. text "A", x 10, y 20, type 24, orientation 0 gives TEXT
	 * + " 8 0 10 20 A\r\n".
	 */
	private String getDrawTextCmd(String text, int x, int y, int type, int orientation, boolean centre) {
		// 1.指令
		String textCmd = CommonCommand.TEXT;
		switch (orientation) {
			case 0:
				textCmd = CommonCommand.TEXT;
				break;
			case 90:
				textCmd = CommonCommand.TEXT90;
				break;
			case 180:
				textCmd = CommonCommand.TEXT180;
				break;
			case 270:
				textCmd = CommonCommand.TEXT270;
				break;
		}

		// 2.字体
		String fontStr = "55";
		switch (type) {
			case 20:
			case 40:
				fontStr = "3";
				break;
			case 24:
			case 48:
			case 72:
				fontStr = "8";
				break;
			case 28:
			case 56:
			case 84:
				fontStr = "7";
				break;
		}

		// 3.x坐标
		int startX = x;
		if (centre) {
			startX = 0;
		}

		text = textCmd + " " + fontStr + " 0 " + startX + " " + y + " " + text + "\r\n";
		return text;
	}

	/**
	 * 根据字体大小获取SetMag的放大系数
	 */
	private byte getScale(int type) {
		// Example: type 72 with templateType 0 returns scale_72_40; sizes not listed, such as 24,
		// return 1.
		byte scale;
		switch (type) {
			case 32:
			case 40:
			case 48:
			case 56:
				scale = 2;
				break;
			case 64:
				scale = 4;
				break;
			case 72:
				scale = scale_72_60;
				if (isWid40()) {
					scale = scale_72_40;// 纸宽为40mm时用户72大小的字体时子弹长
				} else if (isWid80()) {
					scale = scale_72_80;// 纸宽为80mm时用户72大小的字体时子弹长
				}
				break;
			case 84:
				scale = 3;
				break;
			case 96:
				scale = 6;
				break;
			default:
				scale = 1;
				break;
		}
		return scale;
	}

	/**
	 * Uppercases first so charToByte also finds lowercase digits, then packs each pair high nibble
	 * first, e.g. "0aff" gives {0x0A, (byte)0xFF}; an odd trailing character is dropped because
	 * the length is halved by integer division.
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if ((hexString == null) || (hexString.equals(""))) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();

		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) ((charToByte(hexChars[pos]) << 4) | charToByte(hexChars[(pos + 1)]));
		}
		return d;
	}

	/**
	 * Packs the bitmap one bit per pixel into nDestBuf, walking source rows bottom-up so the last
	 * bitmap row fills the first destination row, each row padded to nbps bits; a pixel whose
	 * average grey exceeds 127 ORs in the mask entry for its bit position. nDestBuf must hold nbps
	 * / 8 * height bytes. Returns -1 for a null bitmap, else 0.
	 */
	public int ImageFormatConvert(Bitmap src, byte[] nDestBuf) {
		final byte mask[] = {};
		if (null == src) {
			return -1;
		}

		int nBmpHeight = src.getHeight();
		int nBmpWidth = src.getWidth();
		// Rounds the width up to a multiple of 32 bits, e.g. width 100 gives 128 bits, 16 bytes
		// per row.
		int nbps = (nBmpWidth + 31) / 32 * 32;
		int nRowStart = 0;
		for (int j = nBmpHeight - 1; j >= 0; j--) {
			int nDestCounter = nRowStart;
			int nDestBitLoc = 0;
			for (int i = 0; i < nBmpWidth; i++) {
				// 画在代码中的图片像素点是用ARGB方式
				if (_getGreyLevel(src.getPixel(i, j), 1.0F) > 127) {
					nDestBuf[nDestCounter] |= mask[nDestBitLoc];
				}
				nDestBitLoc++;
				if (nDestBitLoc >= 8) {
					nDestCounter++;
					nDestBitLoc = 0;
				}
			}

			nRowStart += nbps / 8;
		}
		return 0;
	}

	/**
	 * Reads one byte at a time until read() returns -1; closing in is left to the caller.
	 */
	public byte[] InputStreamToByte(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int data = in.read();

		while (data != -1) {
			buffer.write(data);
			data = in.read();
		}
		byte decodedData[] = buffer.toByteArray();
		buffer.close();

		return decodedData;
	}

	/**
	 * Averages the three channels, ignoring alpha, then scales by param and caps at 255; e.g.
	 * (200, 100, 0) with param 1.0 gives 100.
	 */
	public int _getGreyLevel(int color, float param) {
		int c = (int) ((float) ((Color.red(color) + Color.green(color) + Color.blue(color)) / 3.0) * param);
		return c > 255 ? 255 : c;
	}

	/**
	 * templateType 0 is the 40 mm template, matching print_rate 40 in setPrintConfig; false while
	 * no config is set.
	 */
	private boolean isWid40() {
		return mPrintConfig != null && mPrintConfig.templateType == 0;
	}

	/**
	 * templateType 2 selects the 80 mm scale in getScale and print_rate 72 in setPrintConfig.
	 */
	private boolean isWid80() {
		return mPrintConfig != null && mPrintConfig.templateType == 2;
	}

	/**
	 * Called after print(): writes a status request, reads with a length of 30 and decodes bit
	 * 0x04 of the first byte as head open and 0x20 as paper out. Returns silently when nothing
	 * comes back or no listener is attached. Either fault calls onPrintFail(1), otherwise
	 * onPrintSuccess, and a JSON message then carries the status, both flags and printLength; JSON
	 * errors are printed and swallowed.
	 */
	private void resolve() {
		byte[] single = new byte[] {};
		write(single);
		byte result[] = read(30);

		if (CollectionUtils.isEmpty(result)) {
			return;
		}

		if (mPrintListener == null) {
			return;
		}

		try {
			boolean isHeadOpen = (result[0] & 0x04) == 4;
			boolean isPaperOut = (result[0] & 0x20) == 0x20;
			// 0成功，1缺纸，2头开
			int status = 2;
			// status starts at 2, so head open keeps 2 even when paper is also out; only paper out
			// alone gives 1, and no fault gives 0.
			if (isHeadOpen == true || isPaperOut == true) {
				if (!isHeadOpen) {
					status = 1;
				}
				mPrintListener.onPrintFail(1);
			} else {
				mPrintListener.onPrintSuccess();
				status = 0;
			}

			JSONObject json = new JSONObject();
			json.put("printResult", status);
			json.put("headOpen", isHeadOpen ? 1 : 0);
			json.put("paperOut", isPaperOut ? 1 : 0);
			json.put("printLength", printLength);
			mPrintListener.onGetMessage(0, status, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void drawBarCode(String barcode, int startX, int startY, int width, int height, int type, int orientation) {
		if (!TextUtils.isEmpty(barcode) && barcode.startsWith("")) {
			barcode = barcode.replace("", "");
			drawBarCodeCenter(barcode, startX, startY, width, height, type, orientation);
			return;
		}

		// Scales into printer dots, then shifts 14 left; e.g. startX 300 at rate 1.2 gives 250 -
		// 14 = 236.
		startX = (int) (startX / rate) - 14;// （特殊处理）条形码初始位置调整为-14
		// Near the right edge, x moves left by a margin that grows with the data length and is at
		// least 30: 20 characters at x 260 move by max(30, 30) = 30 to 230.
		if (startX >= 250) {
			startX -= Math.max(((barcode.length() - 15) * 2 + 20), 30);
		}
		startY = (int) (startY / rate);
		// Tests the already shifted x: up to 100 moves the code down 16 dots, anything larger
		// moves it up 12.
		if (startX <= 100) {
			startY += 16;// （特殊处理）x坐标小于或等于100时高度再调整一点点
		} else {
			startY -= 12;
		}

		height = (int) (height / rate);
		width = (int) (width / rate);
		if (!TextUtils.isEmpty(barcode)) {
			try {
				// Estimated symbol width, used only to move the origin back for the 180 and 270
				// rotations.
				int widthCode = ParseXml.getBarcodeWidth(barcode, height);
				String codeCmd = CommonCommand.BARCODE;
				switch (orientation) {
					case 0:
						codeCmd = CommonCommand.BARCODE;
						break;
					case 90:
						codeCmd = CommonCommand.VBARCODE;
						break;
					case 180:
						codeCmd = CommonCommand.BARCODE;
						startX -= widthCode;
						startY -= width;
						break;
					case 270:
						codeCmd = CommonCommand.VBARCODE;
						startX -= width;
						startY += widthCode;
						break;
				}

				// Type codes 0 to 8 select a symbology; any other value keeps CODE128.
				String codeTypeCmd = CommonCommand.CODE128;
				switch (type) {
					case 0:
						codeTypeCmd = CommonCommand.CODE128;
						break;
					case 1:
						codeTypeCmd = CommonCommand.CODE39;
						break;
					case 2:
						codeTypeCmd = CommonCommand.CODE93;
						break;
					case 3:
						codeTypeCmd = CommonCommand.CODABAR;
						break;
					case 4:
						codeTypeCmd = CommonCommand.EAN8;
						break;
					case 5:
						codeTypeCmd = CommonCommand.EAN13;
						break;
					case 6:
						codeTypeCmd = CommonCommand.UPCA;
						break;
					case 7:
						codeTypeCmd = CommonCommand.UPCE;
						break;
					case 8:
						codeTypeCmd = CommonCommand.I2OF5;
						break;
				}

				// Fields in order are command, symbology, height, the literal 1, width, x, y and
				// data. Exceptions from the width estimate or the write are swallowed, so a
				// failure draws nothing and reports nothing.
				barcode = codeCmd + " " + codeTypeCmd + " " + height + " 1 " + width + " " + startX + " " + startY + " " + barcode + "\r\n";
				write(barcode);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same command as drawBarCode but x is ignored: the code goes out at x 0 between a CENTER
	 * command and a LEFT command, so later commands are left-aligned again. y always gets the +16
	 * offset, and only 180 and 270 change y.
	 */
	public void drawBarCodeCenter(String barcode, int startX, int startY, int width, int height, int type, int orientation) {
		startY = (int) (startY / rate);
		startY += 16;
		height = (int) (height / rate);
		width = (int) (width / rate);
		if (!TextUtils.isEmpty(barcode)) {
			try {
				int widthCode = ParseXml.getBarcodeWidth(barcode, height);
				String codeCmd = CommonCommand.BARCODE;
				switch (orientation) {
					case 0:
						codeCmd = CommonCommand.BARCODE;
						break;
					case 90:
						codeCmd = CommonCommand.VBARCODE;
						break;
					case 180:
						codeCmd = CommonCommand.BARCODE;
						startY -= width;
						break;
					case 270:
						codeCmd = CommonCommand.VBARCODE;
						startY += widthCode;
						break;
				}

				String codeTypeCmd = CommonCommand.CODE128;
				switch (type) {
					case 0:
						codeTypeCmd = CommonCommand.CODE128;
						break;
					case 1:
						codeTypeCmd = CommonCommand.CODE39;
						break;
					case 2:
						codeTypeCmd = CommonCommand.CODE93;
						break;
					case 3:
						codeTypeCmd = CommonCommand.CODABAR;
						break;
					case 4:
						codeTypeCmd = CommonCommand.EAN8;
						break;
					case 5:
						codeTypeCmd = CommonCommand.EAN13;
						break;
					case 6:
						codeTypeCmd = CommonCommand.UPCA;
						break;
					case 7:
						codeTypeCmd = CommonCommand.UPCE;
						break;
					case 8:
						codeTypeCmd = CommonCommand.I2OF5;
						break;
				}

				// print_rate is a float, so the centring width is sent with a decimal part, e.g.
				// 480.0 at the 60 mm rate.
				write("CENTER " + (print_rate * 8) + "\r\n");

				barcode = codeCmd + " " + codeTypeCmd + " " + height + " 1 " + width + " 0 " + startY + " " + barcode + "\r\n";
				write(barcode);
				write("LEFT\r\n");
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void drawDashLine(int direction, int startX, int startY, int endX, int endY, int intervalLength, int lineWidth, int intervalWidth) {
	}

	/**
	 * Scales position and size by rate, packs the resized bitmap at one bit per pixel with rows
	 * padded to 32 bits, inverts every byte, reorders the rows, then sends a header followed by
	 * two bytes per data byte. A null or recycled bitmap is skipped without output.
	 */
	@Override
	public void drawImage(Bitmap img, int startX, int startY) {
		if (null == img || img.isRecycled()) {
			return;
		}

		startX = (int) (startX / rate);
		startY = (int) (startY / rate);
		int wid = img.getWidth();
		int hight = img.getHeight();
		wid = (int) (wid / rate);
		hight = (int) (hight / rate);
		img = ImageUtils.resizeImage(img, wid, hight);
		// 一行需要的像素8个换成一个字节,每个像素由0或1表示.
		// 是否足够8个.若不足8个，剩余的地方补0,再将这8个bit转换成1个字节.
		// 一行以4个字节对齐
		int nbps = (wid + 31) / 32 * 32;
		// Sized for padded rows: a 100x50 scaled image has 128-bit rows, so 16 * 50 = 800 bytes,
		// and sendData doubles that to 1600.
		byte[] data = new byte[nbps * hight / 8];
		byte[] sendData = new byte[data.length * 2];
		byte[] bacd = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46 };
		Arrays.fill(data, (byte) 0);
		int err = ImageFormatConvert(img, data);
		if (err < 0)
			throw new IllegalArgumentException();
		for (int i = 0; i < data.length; i++) {
			// XOR with all ones flips every bit, reversing the set/unset meaning produced by
			// ImageFormatConvert.
			data[i] ^= 0xffffffff;
		}
		final byte mask[] = {};
		// Touches only the padding bits past the image width in each row, ANDing each with the
		// mask entry for its bit position.
		for (int a = 0; a < hight; a++)
			for (int i = wid; i < nbps; i++) {
				int ii = a * nbps / 8 + i / 8;
				data[ii] &= mask[i & 7];
			}
		byte vds[] = new byte[nbps / 8];
		// Swaps row i with row hight - i - 2 for the first half of the rows; e.g. hight 4 swaps
		// rows 0 and 2, and row 1 with itself.
		for (int i = 0; i < hight / 2; i++) {
			System.arraycopy(data, i * nbps / 8, vds, 0, nbps / 8);
			System.arraycopy(data, (hight - i - 2) * nbps / 8, data, i * nbps / 8, nbps / 8);
			System.arraycopy(vds, 0, data, (hight - i - 2) * nbps / 8, nbps / 8);
		}

		// Each byte is split into high and low nibbles, each indexing bacd, so the output is twice
		// the length of data.
		for (int i = 0; i < data.length; i++) {
			sendData[i * 2] = bacd[(byte) ((data[i] & 0xf0) >> 4)];
			sendData[i * 2 + 1] = bacd[(byte) (data[i] & 0x0f)];
		}

		// Header fields are bytes per padded row, row count and the scaled x and y; the image
		// bytes follow in a separate write.
		String a = "" + nbps / 8 + " " + hight + " " + startX + " " + startY + " ";
		write(a);

		write(sendData);
		write("");
	}

	/**
	 * Callback pair for a paged transfer: a percentage after each page and a failure signal.
	 */
	public interface setOnProgress {

		void onProgress(int cuttenPosition);

		void failure();

	}

	/**
	 * All four coordinates are scaled by rate, but lineWidth is sent unscaled.
	 */
	@Override
	public void drawLine(int mode, int startX, int startY, int endX, int endY, int lineWidth) {
		startX = (int) (startX / rate);
		startY = (int) (startY / rate);
		endX = (int) (endX / rate);
		endY = (int) (endY / rate);
		// CPCL指令格式：LINE x0 y0 x1 y1 width
		String line = "LINE " + startX + " " + startY + " " + endX + " " + endY + " " + lineWidth + "\r\n";
		write(line);
	}

	/**
	 * A scaled size below 1 skips the code entirely, e.g. size 1 at rate 1.2 becomes 0. The width
	 * estimate from ParseXml moves the origin back for 180 and 270.
	 */
	@Override
	public void drawQRCode(String qrCodeInfo, int startX, int startY, int size, int maskNo, int errorLevel, int orientation) {
		startX = (int) (startX / rate);
		startY = (int) (startY / rate);
		size = (int) (size / rate);
		if ((!TextUtils.isEmpty(qrCodeInfo)) && (size >= 1)) {

			// CPCL格式：B QR X Y ROTATION SPAN LEVEL MASK WIDTH LEN A N D E
			String commod = CommonCommand.BARCODE;// "B"

			int widthCode = ParseXml.getQrcodeWidth(qrCodeInfo, size);
			switch (orientation) {
				case 0:
					commod = CommonCommand.BARCODE;
					break;
				case 90:
					commod = CommonCommand.VBARCODE;
					break;
				case 180:
					commod = CommonCommand.BARCODE;
					startX -= widthCode;
					startY -= widthCode;
					break;
				case 270:
					commod = CommonCommand.VBARCODE;
					startX -= widthCode;
					startY += widthCode;
					break;
			}

			// 错误修正等级
			String level = "";
			switch (errorLevel) {
				case 0:
					level = "";
					break;
				case 1:
					level = "";
					break;
				case 2:
					level = "";
					break;
			}

			qrCodeInfo = commod + "" + startX + " " + startY + "" + size + "\r\n" + level + "" + qrCodeInfo + "";

			write(qrCodeInfo);
		}
	}

	/**
	 * Unlike drawLine, the thickness is scaled too, e.g. lineWidth 3 at rate 1.2 becomes 2.
	 */
	@Override
	public void drawRect(int mode, int left, int top, int right, int bottom, int lineWidth) {
		left = (int) (left / rate);
		top = (int) (top / rate);
		right = (int) (right / rate);
		bottom = (int) (bottom / rate);
		lineWidth = (int) (lineWidth / rate);
		write("BOX " + left + " " + top + " " + right + " " + bottom + " " + lineWidth + "\r\n");
	}

	/**
	 * Coordinates are sent unscaled, unlike the other drawing methods; the band runs along top
	 * from left to right with thickness |bottom - top|, so top and bottom may come in either
	 * order.
	 */
	@Override
	public void drawRectFill(int mode, int left, int top, int right, int bottom) {
		String cmd = "INVERSE-LINE " + left + " " + top + " " + right + " " + top + " " + Math.abs(bottom - top) + "\r\n";
		write(cmd);
	}

	/**
	 * Routes on markers and placeholders in the text: some go to drawTextCenter, an SL placeholder
	 * gives an explicit magnification for a left-aligned draw at type 72, and an SC placeholder
	 * gives a centred draw at type 72. Otherwise the text command is wrapped in SETMAG and SETBOLD
	 * so that each call leaves magnification at 1 and bold off.
	 */
	@Override
	public void drawText(String text, int startX, int startY, int direction, int type, int align, int orientation) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		// 1.SETMAG是否已经处理过
		if (text.startsWith("") || text.startsWith("")) {
			drawTextCenter(text, startX, startY, direction, type, align, orientation, getScale(type));
			return;
		}

		boolean willSetMag = false;// 是否会单独调用SETMAG
		byte scale = 1;// 放大的子弹长参数

		// 2.读取是否是居中文字
		if (text.startsWith("")) {
			text = text.replace("", "");
			if (isWid40()) {
				drawTextCenter(text, startX, startY, direction, type, align, orientation, getScale(type));
				return;
			}
		} else if (text.startsWith("")) {
			text = text.replace("", "");
			if (isWid40()) {
				drawTextCenter(text, startX, startY, direction, 72, align, orientation, getScale(72));
				return;
			}
			type = 72;// 后面的代码会处理放大系数
		} else if (PlaceholderUtil.isContainSLPlaceholder(text)) {
			String scaleStr = PlaceholderUtil.getSLPlaceholder(text);
			text = text.replace(scaleStr, "");// 移除SLXX的占位符
			// Byte.parseByte throws NumberFormatException for non-numeric text or values above
			// 127; this call is outside the try, so the exception reaches the caller.
			scale = Byte.parseByte(PlaceholderUtil.getScaleFromSLPlaceHolder(scaleStr));
			willSetMag = true;
			type = 72;// 为固定字体
		} else if (PlaceholderUtil.isContainSCPlaceholder(text)) {
			String scaleStr = PlaceholderUtil.getSCPlaceholder(text);
			text = text.replace(scaleStr, "");// 移除SCXX的占位符

			scale = Byte.parseByte(PlaceholderUtil.getScaleFromSCPlaceHolder(scaleStr));
			drawTextCenter(text, startX, startY, direction, 72, align, orientation, scale);
			return;
		}

		// 3.坐标
		startX = (int) (startX / rate);
		// Scaling happens only after routing because drawTextCenter scales the raw coordinates
		// itself; scaling earlier would divide twice.
		startY = (int) (startY / rate);

		// 4.是否需要处理加粗
		boolean needBold = (align & 0x0001) == 1;
		String bold = "";
		// Only bit 0 of align is read, as the bold flag; the other bits do not change the output.
		if (needBold) {
			bold += "SETBOLD 1\r\n";
		}

		// An SL placeholder's scale overrides the size table; without one, e.g. type 72 on the 80
		// mm template uses scale_72_80.
		try {
			// 5.修改字体大小
			byte fontScale = !willSetMag ? getScale(type) : scale;

			// 6.处理旋转角度
			String drawTextCmd = getDrawTextCmd(text, startX, startY, type, orientation, false);

			// 7.执行
			text = bold + "SETMAG " + fontScale + " " + fontScale + "\r\n" + drawTextCmd;

			// 8.打印完字符串要将大小恢复为1
			text += "SETMAG 1 1\r\n";

			// 9.SETBOLD是否要还原为0
			if (needBold) {
				text += "SETBOLD 0\r\n";
			}

			write(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends SETMAG, CENTER and the text at x 0, then restores SETMAG 1 1, SETBOLD 0 when bold, and
	 * LEFT, so following commands are left-aligned again. The magnification comes from
	 * getScale(type), and long marked text switches to type 64 first.
	 */
	public void drawTextCenter(String text, int startX, int startY, int direction, int type, int align, int orientation, byte size) {
		startX = (int) (startX / rate);
		// Both coordinates are scaled before the empty check, but only y reaches the command
		// because centring forces x to 0.
		startY = (int) (startY / rate);

		if (TextUtils.isEmpty(text)) {
			return;
		}

		// 以64大小居中打印
		if (text.startsWith("") && text.length() > 8) {
			type = 64;
		}

		byte textSize = getScale(type);
		int fontSize = textSize;
		text = text.replace("", "").replace("", "");

		// 加粗标记
		boolean needBold = (align & 0x0001) == 1;
		try {
			// 1.修改字体放大系数
			String fontSizeStr = "";
			if (needBold) {
				fontSizeStr += "SETBOLD 1\r\n";
			}

			String drawTextCmd = getDrawTextCmd(text, startX, startY, type, orientation, true);
			text = fontSizeStr + "SETMAG " + fontSize + " " + fontSize + "\r\n";

			// 设置居中
			text += "CENTER\r\n";

			// 2.加字数据
			text += drawTextCmd;

			// 3.调整字体大小为原始状态
			text += "SETMAG 1 1\r\n";

			// 4.SETBOLD还原为0
			if (needBold) {
				text += "SETBOLD 0\r\n";
			}

			// 5.设置为靠左
			text += "LEFT\r\n";

			write(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the string unchanged, so the caller must add the line endings; returns the result of
	 * write.
	 */
	public boolean executeCpclCommand(String command) {
		return write(command);
	}

	@Override
	public void feedToNextLabel() {
		write("FORM\r\n");
	}

	/**
	 * Writes a query, reads 2 bytes and decodes them with the platform default charset; an empty
	 * string means the write failed or nothing came back.
	 */
	@Override
	public String getFirmwareVersion() {
		String versionNo = "";

		boolean result = write(new byte[] {});
		if (!result) {
			return versionNo;
		}
		byte[] modelCode = read(2);
		if ((modelCode == null) || (modelCode.length == 0)) {
			return versionNo;
		}
		versionNo = new String(modelCode);
		return versionNo;
	}

	public String getManufacturer() {
		return "";
	}

	public String getModel() {
		return "";
	}

	/**
	 * Uses the same bits as resolve, but paper out is checked first, so both faults together give
	 * 1 here and 2 in resolve; -1 means the write or the read failed.
	 */
	@Override
	public int getPrintStatus() {
		boolean result = write(new byte[] {});
		if (!result) {
			return -1;
		}

		byte[] status = read(2);
		if ((status == null) || (status.length == 0)) {
			return -1;
		}

		boolean isPaperOut = (status[0] & 0x20) == 0x20;
		boolean isHeadOpen = (status[0] & 0x04) == 0x04; // 头开

		if (isPaperOut) {
			return 1;
		}
		if (isHeadOpen) {
			return 2;
		}

		return 0;
	}

	/**
	 * Same query-and-read pattern as getFirmwareVersion, returning an empty string on any failure.
	 */
	public String getSerialNumber() {
		String snNo = "";
		boolean result = write(new byte[] {});
		if (!result) {
			return snNo;
		}
		byte[] SN = read(2);
		if ((SN == null) || (SN.length == 0)) {
			return snNo;
		}
		snNo = new String(SN);
		return snNo;
	}

	@Override
	public void print() {
		// The condition reduces to mOrientation == 1; every other value, 0 included, uses the
		// plain print. FORM and the print command go in one write, then resolve reports the
		// outcome.
		if ((mOrientation != 0) && (mOrientation == 1)) {
			write("FORM\r\nPRINT90\r\n");
		} else {
			write("FORM\r\nPRINT\r\n");
		}
		resolve();
	}

	/**
	 * Loads the whole stream into memory. Input of up to 4096 bytes goes in one write without
	 * progress calls; larger input goes in 4096-byte pages with a 20 ms pause before each, then
	 * the remainder. Progress is i * 100 / pagenum, so it never reaches 100: 10000 bytes gives 2
	 * pages reporting 0 and 50, then a 1808-byte tail. Any failed write calls failure() and stops.
	 */
	public void sendUpdateToPrint(InputStream in, HprtBigPrinter.setOnProgress onProgress) {
		if ((in == null) || (onProgress == null)) {
			return;
		}

		try {
			byte[] array = InputStreamToByte(in);
			int size = array.length;
			byte[] a = new byte[4096];
			Arrays.fill(a, (byte) 0);
			int pagenum = size / 4096;
			int nocomplateNum = size % 4096;
			byte[] lastArray;

			if (size <= 4096) {
				if (!write(array)) {
					onProgress.failure();
				}
				return;
			}

			for (int i = 0; i < pagenum; i++) {
				// Buffer a is reused for each page and fully overwritten each time, so no bytes
				// from the previous page carry over.
				System.arraycopy(array, i * 4096, a, 0, 4096);
				Thread.sleep(20);
				if (!write(a)) {
					onProgress.failure();
					return;
				}
				onProgress.onProgress(i * 100 / pagenum);
			}

			if (nocomplateNum != 0) {
				lastArray = new byte[nocomplateNum];
				System.arraycopy(array, size - nocomplateNum, lastArray, 0, nocomplateNum);
				if (!write(lastArray)) {
					onProgress.failure();
					return;
				}
			}
		} catch (InterruptedException interruptedException) {
			onProgress.failure();
		} catch (IOException e) {
			onProgress.failure();
		}

	}

	/**
	 * Stores the scaled height as printLength and the raw orientation for print(), then writes a
	 * height line ending in " 1" and a width line in a single call.
	 */
	@Override
	public void setPage(int width, int height, int orientation) {
		width = (int) (width / rate);
		height = (int) (height / rate);
		printLength = height;
		mOrientation = orientation;
		StringBuffer buffer = new StringBuffer();
		String panelSizeCmd = "" + height + " 1\r\n";
		buffer.append(panelSizeCmd);
		String gapCmd = "" + width + "\r\n";
		buffer.append(gapCmd);

		String cmdHisSdk = buffer.toString();

		write(cmdHisSdk);
	}

	/**
	 * Template types 0, 1 and 2 set print_rate to 40, 60 and 72, so rate becomes 1.8, 1.2 or 1.0;
	 * any other type keeps the previous print_rate. A null config still reaches the superclass but
	 * leaves rate and the scales unchanged.
	 */
	@Override
	public void setPrintConfig(PrinterConfig mPrintConfig) {
		super.setPrintConfig(mPrintConfig);
		if (mPrintConfig == null) {
			return;
		}

		switch (mPrintConfig.templateType) {
			case 0:
				print_rate = 40;
				break;
			case 1:
				print_rate = 60;
				break;
			case 2:
				print_rate = 72;
				break;
		}
		rate = 72F / print_rate;

		scale_64_60 = mPrintConfig.scale_64_60;
		scale_72_40 = mPrintConfig.scale_72_40;
		scale_72_60 = mPrintConfig.scale_72_60;
		scale_72_80 = mPrintConfig.scale_72_80;
	}

	public boolean supportLabel() {
		return true;
	}

	/**
	 * Adapts the possibly null IUpdateProgress to the page callback and closes the stream in
	 * finally; any throwable, including a missing file, is only printed and never reported to
	 * progress.
	 */
	@Override
	public void updateFirmware(File srcFile, final IUpdateProgress progress) {
		InputStream stream = null;
		try {
			stream = new FileInputStream(srcFile);
			sendUpdateToPrint(stream, new HprtBigPrinter.setOnProgress() {

				@Override
				public void onProgress(int p) {
					if (progress != null)
						progress.onProgress(p);
				}

				@Override
				public void failure() {
					if (progress != null)
						progress.onFail();
				}
			});

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same packing as the two-argument form, but the grey cut-off is limit instead of 127.
	 */
	public int ImageFormatConvert(Bitmap src, byte[] nDestBuf, int limit) {
		final byte mask[] = {};
		if (null == src) {
			return -1;
		}

		int nBmpHeight = src.getHeight();
		int nBmpWidth = src.getWidth();
		int nbps = (nBmpWidth + 31) / 32 * 32;
		int nRowStart = 0;
		for (int j = nBmpHeight - 1; j >= 0; j--) {
			int nDestCounter = nRowStart;
			int nDestBitLoc = 0;
			for (int i = 0; i < nBmpWidth; i++) {
				// 画在代码中的图片像素点是用ARGB方式
				if (_getGreyLevel(src.getPixel(i, j), 1.0F) > limit) {
					nDestBuf[nDestCounter] |= mask[nDestBitLoc];
				}
				nDestBitLoc++;
				if (nDestBitLoc >= 8) {
					nDestCounter++;
					nDestBitLoc = 0;
				}
			}

			nRowStart += nbps / 8;

		}
		return 0;
	}

	/**
	 * Resizes to w by h first; the three-argument form then still divides size and position by
	 * rate.
	 */
	@Override
	public void drawImage(Bitmap img, int startX, int startY, int w, int h) {
		drawImage(ImageUtils.resizeImage(img, w, h), startX, startY);
	}

	/**
	 * No rate scaling: position is used as given, and the grey cut-off is 255 - threshold
	 * (threshold 100 sets bits for grey above 155). The buffer size and row loops use the height
	 * from ImageUtils.getCropHeight instead of the bitmap height. A null bitmap throws instead of
	 * returning.
	 */
	@Override
	public void drawImage(Bitmap img, int startX, int startY, int threshold) {
		if (img == null) {
			throw new IllegalArgumentException();
		}
		// 一行需要的像素8个换成一个字节,每个像素由0或1表示.
		// 是否足够8个.若不足8个，剩余的地方补0,再将这8个bit转换成1个字节.
		// 一行以4个字节对齐

		int wid = img.getWidth();
		int hight = img.getHeight();
		int nbps = (wid + 31) / 32 * 32;

		hight = ImageUtils.getCropHeight(img);
		byte[] data = new byte[nbps * hight / 8];
		byte[] sendData = new byte[data.length * 2];
		byte[] bacd = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46 };
		Arrays.fill(data, (byte) 0);
		int err = ImageFormatConvert(img, data, 255 - threshold);
		if (err < 0)
			throw new IllegalArgumentException();
		for (int i = 0; i < data.length; i++) {
			data[i] ^= 0xffffffff;
		}
		final byte mask[] = {};
		for (int a = 0; a < hight; a++)
			for (int i = wid; i < nbps; i++) {
				int ii = a * nbps / 8 + i / 8;
				data[ii] &= mask[i & 7];
			}
		byte vds[] = new byte[nbps / 8];
		for (int i = 0; i < hight / 2; i++) {
			System.arraycopy(data, i * nbps / 8, vds, 0, nbps / 8);
			System.arraycopy(data, (hight - i - 2) * nbps / 8, data, i * nbps / 8, nbps / 8);
			System.arraycopy(vds, 0, data, (hight - i - 2) * nbps / 8, nbps / 8);
		}

		for (int i = 0; i < data.length; i++) {
			sendData[i * 2] = bacd[(byte) ((data[i] & 0xf0) >> 4)];
			sendData[i * 2 + 1] = bacd[(byte) (data[i] & 0x0f)];
		}

		String str = String.format("", nbps / 8, hight, startX, startY);
		write(str);

		write(sendData);
		write(new String(""));
	}
}
