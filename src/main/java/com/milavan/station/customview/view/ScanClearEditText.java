/*
 * Edit text that installs a scan icon as its right drawable at construction and registers a
 * ScanClearTextWatcher on itself. setScanDrawble and setClearDrawble swap that drawable between
 * the scan icon and a clear icon. The scan icon is bound to a caller-supplied empty-state
 * listener, and the clear icon is bound to a ScanClearDrawableListener. In Baqiang mode the scan
 * icon is hidden. ScanFinishListener and SelfTextWatcher are only stored here, in package-visible
 * fields.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.milavan.station.R;
import com.milavan.wireless.uikit.view.StateEditText;

public class ScanClearEditText extends StateEditText {
	ScanFinishListener mScanFinishListener;
	SelfTextWatcher mSelfTextWatcher;
	/**
	 * Starts true for a new, blank field; setRightDrawableEmptyClickListener reads it to decide
	 * whether to rebind the scan icon.
	 */
	boolean isEmpty = true;

	/**
	 * Does not refresh the icon; the new mode applies the next time setScanDrawble runs.
	 */
	public void setBaqiangMode(boolean baqiangMode) {
		this.mIsBaqiangMode = baqiangMode;
	}

	private boolean mIsBaqiangMode;
	
	private RightDrawableClickListener mRightDrawableEmptyClickListener;

	public interface ScanFinishListener {
		void afterScan(String toString);
	}

	public interface SelfTextWatcher {
		void beforeTextChanged(CharSequence s, int start, int count,
				int after);

		void onTextChanged(CharSequence s, int start, int before, int count);
	}

	public ScanClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScanClearEditText(Context context) {
		super(context);
		init();
	}

	public ScanClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Runs from every constructor, while the empty-state listener is still null, so the first scan
	 * icon has no click listener.
	 */
	private void init() {
		setScanDrawble();
		addTextChangedListener(new ScanClearTextWatcher(this));
	}
	
	public void setScanDrawble() {
		setRightDrawable(R.drawable.selector_icon_scan_bg, mRightDrawableEmptyClickListener);
		setRightDrawableVisible(!mIsBaqiangMode);
	}

	public void setClearDrawble() {
		// Each call creates a new ScanClearDrawableListener bound to this field.
		setRightDrawable(R.drawable.icon_clear_selector,
				new ScanClearDrawableListener(this));
	}

	

	public void setScanFinishListener(ScanFinishListener mScanFinishListener) {
		this.mScanFinishListener = mScanFinishListener;
	}

	public void setSelfTextWatcher(SelfTextWatcher mSelfTextWatcher) {
		this.mSelfTextWatcher = mSelfTextWatcher;
	}

	/**
	 * 扫描重装填文本右侧按钮绑定事件
	 * @param clickListener
	 */
	public void setRightDrawableEmptyClickListener(RightDrawableClickListener clickListener) {
		// On the first call the scan drawable is applied again so the new listener gets bound.
		// Later calls rebind it while the field is empty.
		if (mRightDrawableEmptyClickListener == null) {
			mRightDrawableEmptyClickListener = clickListener;
			setScanDrawble();
			return;
		}
		mRightDrawableEmptyClickListener = clickListener;
		if (isEmpty) {
			setScanDrawble();
		}
	}

}
