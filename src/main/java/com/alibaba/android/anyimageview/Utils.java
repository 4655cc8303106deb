/*
 * Two static helpers: one appends a size suffix to an image URL, the other maps integer scale
 * codes to ImageView.ScaleType.
 */
package com.alibaba.android.anyimageview;

import android.util.SparseArray;
import android.widget.ImageView;

class Utils {
	/**
	 * Must stay in ascending order. The lookup stops at the first entry at least as large as the
	 * request, and that is the smallest fit only if the array is sorted.
	 */
	private static int[] sSize = {16, 20, 24, 30, 32, 36, 40, 48, 50, 60, 63, 64, 70, 72, 75, 80, 84,
			88, 90, 100, 110, 120, 125, 128, 130, 140, 142, 145, 150, 160, 170, 180,
			190, 196, 200, 210, 220, 230, 234, 240, 250, 270, 284, 290, 292, 300, 310, 315, 320,
			336, 350, 360, 400, 430, 440, 460, 468, 480, 490, 540, 560, 570, 580, 600, 640, 670, 720, 728, 760, 960, 970, 1200, 2200};

	/**
	 * Maps a requested dimension to its suffix. Entries are never removed, so one entry is added
	 * for each distinct dimension seen.
	 */
	private static SparseArray<String> mCache = new SparseArray<>();

	public static String getAdaptUrl(String url, int width, int height) {
		// Uses the larger side. For example, 100x130 gives 130 and the suffix _130x130.jpg, while
		// a side of 135 rounds up to _140x140.jpg.
		int meida = Math.max(width, height);
		String size = mCache.get(meida);
		if (size == null) {
			long begin = System.currentTimeMillis();
			// smallest known size not below the requested one, empty if none fits
			String reached = "";
			for (int i = 0; i < sSize.length; ++i) {
				if (sSize[i] >= meida) {
					reached = String.format("_%sx%s.jpg", sSize[i], sSize[i]);
					break;
				}
			}
			long end = System.currentTimeMillis();
			System.out.print("devuser, loop cost: " + (end - begin));
			mCache.put(meida, reached);
		}
		// A request above 2200 matches no entry, so the URL comes back without a suffix.
		return url + mCache.get(meida);
	}

	public static ImageView.ScaleType convert2ImageviewScaleType(int scaleType) {
		ImageView.ScaleType type;
		// Codes 0 to 5 and 7 each map to one type; -1, 6, 8 and every other value fall back to
		// CENTER_CROP.
		switch (scaleType) {
			case 0:
				type = ImageView.ScaleType.MATRIX;
				break;
			case 1:
				type = ImageView.ScaleType.FIT_XY;
				break;
			case 2:
				type = ImageView.ScaleType.FIT_START;
				break;
			case 3:
				type = ImageView.ScaleType.FIT_CENTER;
				break;
			case 4:
				type = ImageView.ScaleType.FIT_END;
				break;
			case 5:
				type = ImageView.ScaleType.CENTER;
				break;
			case 7:
				type = ImageView.ScaleType.CENTER_INSIDE;
				break;
			case -1:
			case 6:
			case 8:
			default:
				type = ImageView.ScaleType.CENTER_CROP;
				break;
		}
		return type;
	}

}
