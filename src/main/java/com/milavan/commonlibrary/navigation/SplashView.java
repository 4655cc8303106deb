/*
 * Full-screen splash container: the constructor inflates the splash layout into this view and
 * keeps its inner frame, image and close text. The getters hand these to callers to fill and wire,
 * and the class has no behaviour of its own.
 */
package com.milavan.commonlibrary.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.commonlibrary.R;

public class SplashView extends FrameLayout {
	private FrameLayout homeSplash;
	private ImageView homeSplashImage;
	private TextView closeView;

	public SplashView(Context context) {
		this(context, null);
	}

	public SplashView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SplashView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflating with this as root attaches the layout and returns this view, so the lookups
		// below search this view's children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.libs_full_screen_splash_view, this);
		homeSplash = (FrameLayout) view.findViewById(R.id.homesplash);
		homeSplashImage = (ImageView) view.findViewById(R.id.homesplash_pic);
		closeView = (TextView) view.findViewById(R.id.homesplash_close);

	}

	public TextView getCloseView() {
		return closeView;
	}

	public FrameLayout getHomeSplash() {
		return homeSplash;
	}

	public ImageView getHomeSplashImage() {
		return homeSplashImage;
	}


}
