/*
 * Closes the hosting screen on a single tap when the zoom view's mSingleTapClose flag is set and
 * the context is an Activity.
 */
package com.milavan.wireless.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SingleTapCloseListener extends GestureDetector.SimpleOnGestureListener{
	
	final private ZoomImageView view;
	final private Context context;
	
	SingleTapCloseListener(ZoomImageView paramView, Context context) {
		this.view=paramView;
		this.context = context;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.i("MyGesture", "onSingleTapUp");
		if (view.mSingleTapClose) {
			if (context instanceof Activity) {
				Activity a = (Activity) context;
				a.finish();
			}
			
		}
		// Returning true marks every single tap as consumed, whether or not the screen was closed.
		return true;
	}


}
