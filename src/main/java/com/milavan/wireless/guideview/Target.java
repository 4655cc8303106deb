/*
 * Plain View subclass with no behaviour of its own that marks a click area: GuideView gives each
 * direct Target child a listener that dismisses the guide. All four constructors only forward to
 * View.
 */
package com.milavan.wireless.guideview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class Target extends View {
	public Target(Context context) {
		super(context);
	}

	public Target(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Target(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Target(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
