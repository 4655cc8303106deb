/*
 * Gives outside helpers access to a view group's child measuring and drawing, with drawing taking
 * an extra horizontal transform.
 */
package com.milavan.wireless.uikit.view;

import android.graphics.Canvas;
import android.view.View;

public interface ViewGroupHelper {
	public void measureChild(View child, int parentWidthMeasureSpec,
			int widthUsed, int parentHeightMeasureSpec);

	public boolean drawChild(Canvas canvas, View child, long drawingTime,
			int transformX);
}
