/*
 * Printer helpers that strip a marker substring from text, compare dotted numeric version strings,
 * and name a USB device. getProductName prefers the name the device reports. Only when that name
 * is empty does it branch on the vendor id: one vendor's product id is looked up in a fixed table,
 * and another vendor gets a constant.
 */
package com.milavan.lib.bleprint.util;

import android.hardware.usb.UsbDevice;
import android.text.TextUtils;

import java.util.HashMap;

public class PrinterHelper {
	private static HashMap<Integer, String> xpNameMap;

	/**
	 * Removes every occurrence of trait; if text or trait is null or empty, text is returned
	 * unchanged.
	 */
	public static String getTextWithoutTrait(String text, String trait) {
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(trait)) {
			return text.replace(trait, "");
		}
		return text;
	}

	/**
	 * Returns 1, 0 or -1. Segments are compared as numbers, so "1.10" is greater than "1.9". A
	 * null argument or a non-numeric segment is caught and gives -1, unless the two strings are
	 * equal.
	 */
	public static int compareVersion(String v1, String v2) {
		try {
			if (v1.equals(v2))
				return 0;
			String[] version1Array = v1.split("\\.");
			String[] version2Array = v2.split("\\.");
			int idx = 0;
			int minLength = Math.min(version1Array.length,version2Array.length);
			int diff = 0;
			// Walks the shared segments until one differs. For "2.3" against "2.10" the walk stops
			// at index 1 with diff 3 - 10 = -7, so the result is -1.
			while (idx < minLength
					&& (diff = Integer.parseInt(version1Array[idx])
							- Integer.parseInt(version2Array[idx])) == 0) {
				++idx;
			}
			// When all shared segments are equal, any later non-zero segment decides: "1.2.1"
			// beats "1.2", but "1.2.0" equals "1.2".
			if (diff == 0) {
				for (int i = idx; i < version1Array.length; ++i)
					if (Integer.parseInt(version1Array[i]) > 0)
						return 1;
				for (int i = idx; i < version2Array.length; ++i)
					if (Integer.parseInt(version2Array[i]) > 0)
						return -1;
				return 0;
			} else {
				return diff > 0 ? 1 : -1;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return -1;
		}

	}

	static {
		// Keys are USB product ids in decimal, with each one's hex form noted beside it.
		xpNameMap = new HashMap<>();

		// 打印机PID Dec->Hex
		xpNameMap.put(33751, "XP-420B");// 83D7
		xpNameMap.put(16998, "XP-450B");// 4266
		xpNameMap.put(17046, "XP-460B");// 4296
		xpNameMap.put(33477, "XP-470B");// 82C5
		xpNameMap.put(33271, "XP-480B");// 81F7
		xpNameMap.put(16806, "XP-490B");// 41A6
		xpNameMap.put(8715, "XP-DT425B");// 220B
		xpNameMap.put(53771, "XP-DT426B");// D20B
		xpNameMap.put(30368, "XP-DT108B LABEL");// 76A0
		xpNameMap.put(30355, "XP-DT108A LABEL");// 7693
		xpNameMap.put(21148, "XP-D3601B");// 529C
		xpNameMap.put(41628, "XP-D3602B");// A29C
		xpNameMap.put(22026, "XP-DT325B");// 560A
	}

	public static String getProductName(UsbDevice usbDevice) {
		String productName = "";
		// An unlisted vendor gives "". An id missing from the table gives null, not "".
		if (TextUtils.isEmpty(usbDevice.getProductName())) {
			if (11575 == usbDevice.getVendorId()) {
				productName = getXpProductName(usbDevice.getProductId());
			} else if (2501 == usbDevice.getVendorId()) {
				productName = getQiRuiProductName(usbDevice.getProductId());
			}
		} else {
			productName = usbDevice.getProductName();
		}
		return productName;

	}

	public static String getQiRuiProductName(int productId) {

		// Returns the same string for every product id.
		return "QR";
	}

	public static String getXpProductName(Integer productId) {
		// productId is used as the map key as given; a null or missing id returns null.
		return xpNameMap.get(productId);
	}
}
