/*
 * Text field that shows a scan icon while empty and a clear icon once it has text, and treats a
 * change inserting more than one character at once as possible scanner input. When
 * OCRConfigUtility.filterMailNO() is on, it can strip spaces and rejects multi-character inserts
 * that StringUtils.canFillInMailNOInput refuses, restoring text recorded in beforeTextChanged if
 * under 100 ms old, else clearing. The setTextWithout* methods arm one-shot flag and text pairs
 * that the watcher consumes on seeing that exact text. Accepted changes go to a SelfTextWatcher if
 * set, otherwise multi-character inserts go to the ScanFinishListener.
 */
package com.milavan.station.widgets.text;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.milavan.station.core.R;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.utils.StringUtils;
import com.milavan.wireless.uikit.view.StateEditText;

public class ScanClearEditText extends StateEditText {

	/**
	 * True while the last change left the field empty; starting true makes the first typed
	 * character swap in the clear icon.
	 */
	private boolean isEmpty = true;
	private boolean mIsBaqiangMode;
	private boolean mForceHideScanDrawable;
	private String traceModule;
	private String traceFlowId;
	private String model;

	/**
	 * 19 is the KitKat API level; together with sdkInt it gates the emulator workaround in the
	 * watcher.
	 */
	private int kitkatInt;
	private int sdkInt;
	String tempString;
	
	/**
	 * Each flag and text pair below is one-shot: only a later onTextChanged that sees text equal
	 * to the stored one clears it, and a change to other text leaves it armed.
	 */
	private CharSequence doNotVerifyCharSequence;  // 本次不需要验证是否能填入的text
	private boolean doNotVerifyNextTextChange;  // 下次调用setText不需要验证是否能填入text
	private boolean ignoreNextTextChange;  // 指示是否忽略下次变动
	private CharSequence ignoreCharSequence;
	private boolean doNotNotifyNextTextChange;  // 指示是否下次变动时停止通知外部观察者
	private CharSequence doNotNotifyCharSequence;

	/**
	 * Last text that passed canFillInMailNOInput and its time in milliseconds; the time starts at
	 * 0, so a rejection before anything was recorded clears the field.
	 */
	private CharSequence charSequenceBeforeTextChanged;
	private double charSequenceBeforeTextChangedTimestamp;

	private RightDrawableClickListener mRightClearClickListener;
	private RightDrawableClickListener mRightDrawableEmptyClickListener;
	private SelfTextWatcher mSelfTextWatcher;
	public interface SelfTextWatcher {
		void beforeTextChanged(CharSequence s, int start, int count, int after);
		void onTextChanged(CharSequence s, int start, int before, int count);
	}

	private void init() {
		model = Build.MODEL;
		kitkatInt = 19;
		sdkInt = Build.VERSION.SDK_INT;
		setScanDrawble();
		this.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
				if (mSelfTextWatcher != null) {
					mSelfTextWatcher.beforeTextChanged(s, start, count, after);
				}

				// 记录当前可填入的值，格式不对时可恢复为此值
				if (OCRConfigUtility.filterMailNO() && s != null && s.length() > 0 && StringUtils.canFillInMailNOInput(s.toString())) {
					charSequenceBeforeTextChanged = s.toString();
					charSequenceBeforeTextChangedTimestamp = System.currentTimeMillis();
				}
			}

			public void onTextChanged(@NonNull CharSequence s, int start,
									  int before, int count) {
				int length = s.length();
				if (length == 0) {
					isEmpty = true;
					if (mForceHideScanDrawable) {
						setRightDrawableVisible(false);
					} else {
						setScanDrawble();
					}

				} else {

					// The clear icon is set only on the move from empty to non-empty, not on every
					// keystroke.
					if (isEmpty) {
						isEmpty = false;
						setClearDrawble();
					}
					Editable editable = ScanClearEditText.this.getText();

					if (OCRConfigUtility.filterMailNO() && OCRConfigUtility.filterBlank()) {
						String currentText = editable.toString();
						int index = currentText.indexOf(" ");
						if (index != -1) {
							String newCurrentText = currentText.replace(" ", "");
							// This setText re-enters the watcher with the space-free text, which
							// then runs the remaining checks; returning stops this outdated pass
							// from going on.
							setText(newCurrentText);
							return;
						}
					}

					// The ignore pair is consulted only while filterMailNO() is on.
					if (OCRConfigUtility.filterMailNO() && ignoreNextTextChange && TextUtils.equals(ignoreCharSequence, editable)) {
						// 此次变动不需要进行任何处理，将标识复原
						ignoreNextTextChange = false;
						ignoreCharSequence = null;
						return;
					}

					// Only inserts of more than one character are verified, so single keystrokes
					// are never rejected here; a failed check sets this false so no listener hears
					// of the rejected text.
					boolean runConfiguredScanFinished = true;
					if (doNotVerifyNextTextChange && TextUtils.equals(editable, doNotVerifyCharSequence)) {
						// 不需要验证，将标识复原
						doNotVerifyNextTextChange = false;
						doNotVerifyCharSequence = null;
					} else if (OCRConfigUtility.filterMailNO() && count > 1 && editable != null && editable.length() > 0 && !StringUtils.canFillInMailNOInput(editable.toString())) {
						// 对格式不符合的内容进行过滤
						CharSequence charToSet;
						// Example: text recorded at 1000 ms and a bad insert at 1050 ms restores
						// the recorded text; at 1200 ms the field is emptied.
						if (System.currentTimeMillis() - charSequenceBeforeTextChangedTimestamp < 100) {
							// 如果记录的值在100毫秒内，则恢复原样
							charToSet = charSequenceBeforeTextChanged;
						} else {
							charToSet = "";
						}
						// The pair is armed before setText so the re-entrant pass for a non-empty
						// charToSet returns early instead of being verified again.
						ignoreNextTextChange = true;
						ignoreCharSequence = charToSet;
						if (!TextUtils.equals(charToSet, editable)) {
							setText(charToSet);  // 这个setText会再次触发此回调
						}

						// 不需要通知外部，因为没有合法字符
						runConfiguredScanFinished = false;
					}

					// A SelfTextWatcher hears every accepted non-empty change, single characters
					// included, unless the doNotNotify pair matches.
					if (mSelfTextWatcher != null) {
						if (runConfiguredScanFinished) {
							if (doNotNotifyNextTextChange && TextUtils.equals(doNotNotifyCharSequence, editable)) {
								doNotNotifyNextTextChange = false;
								doNotNotifyCharSequence = null;
							} else {
								mSelfTextWatcher.onTextChanged(s, start, before, count);
							}
						}
					} else {
						if (count > 1) { // 可能是扫描枪输入

							// Example: with "123" present, scanning "ABCD" gives start 3, count 4
							// and length 7, so the field is reset to "ABCD"; that setText
							// re-enters with length equal to count and reaches the branch below,
							// which reports "ABCD".
							if (s.length() > count) {
								tempString = s.subSequence(start, start + count)
										.toString();
								//模拟器兼容处理
								if (model.contains("simphone") && sdkInt < kitkatInt) {
									ScanClearEditText.this.setSelection(0);
								}
								ScanClearEditText.this.setText(tempString);

							} else {
								if (mScanFinishListener != null) {
									tempString = s.toString();
									if (runConfiguredScanFinished) {
										if (doNotNotifyNextTextChange && TextUtils.equals(doNotNotifyCharSequence, editable)) {
											doNotNotifyNextTextChange = false;
											doNotNotifyCharSequence = null;
										} else {
											mScanFinishListener.onScanFinished(tempString);
										}
									}
								}
							}
						}
					}
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setBaqiangMode(boolean isBaqiang) {
		this.mIsBaqiangMode = isBaqiang;
	}

	/**
	 * Tapping the clear icon empties the field, whose watcher then restores the scan icon, and
	 * then calls the extra clear listener if one is set.
	 */
	public void setClearDrawble() {
		setRightDrawable(R.drawable.icon_clear_selector,
				new RightDrawableClickListener() {

					@Override
					public void onRightDrawableClick() {
						setText("");
						if (mRightClearClickListener != null) {
							mRightClearClickListener.onRightDrawableClick();
						}
					}
				});
	}
	
	public void setRightClearClickListener(RightDrawableClickListener listener) {
		mRightClearClickListener = listener;
	}

    /**
     * 设置无输入内容时，右侧按钮被点击的事件监听器
     * @param listener
     */
	public void setRightDrawableEmptyClickListener(RightDrawableClickListener listener) {
		// The scan icon is rebuilt when the first listener is set, and again while the field is empty.
		if (mRightDrawableEmptyClickListener == null) {
			mRightDrawableEmptyClickListener = listener;
			setScanDrawble();
		} else {
			mRightDrawableEmptyClickListener = listener;
			if (isEmpty && !mForceHideScanDrawable) {
				setScanDrawble();
			}
		}
	}
	
	public void setSelfTextWatcher(SelfTextWatcher watcher) {
		mSelfTextWatcher = watcher;
	}

    /**
     * 设置是否强制隐藏扫描图标
     * @param forceHide
     */
	public void setForceHideScanDrawable(boolean forceHide) {
		// Read only on the next change to empty text and in setRightDrawableEmptyClickListener; it
		// does not hide an icon already shown.
		mForceHideScanDrawable = forceHide;
	}

	/**
	 * 提供一种修改文字的方法，使得修改文字不被观察者通知
	 * @param text
	 */
	public void setTextWithoutNotification(CharSequence text) {
		// Text equal to the current one returns without arming, so no flag is left pending.
		if (!TextUtils.equals(text, this.getText())) {
			doNotNotifyNextTextChange = true;
			doNotNotifyCharSequence = text;
			setText(text);
		}
	}

	/**
	 * 提供一种修改文字的方法，使得修改文字不被验证是否可以填入
	 * @param text
	 */
	public void setTextWithoutVerification(CharSequence text) {
		if (!TextUtils.equals(text, this.getText())) {
			doNotVerifyNextTextChange = true;
			doNotVerifyCharSequence = text;
			setText(text);
		}
	}

	/**
	 * 提供一种修改文字的方法，使得修改文字不被验证是否可以填入，也使得修改文字不被观察者通知
	 * @param text
	 */
	public void setTextWithoutVerificationAndNotification(CharSequence text) {
		if (!TextUtils.equals(text, this.getText())) {
			// Uses the ignore pair, which the watcher checks only while filterMailNO() is on;
			// otherwise this change is notified like any other.
			ignoreNextTextChange = true;
			ignoreCharSequence = text;
			setText(text);
		}
	}
	
	public void setScanDrawble() {
		setRightDrawable(R.drawable.selector_icon_scan_bg, mRightDrawableEmptyClickListener);
		// The icon is hidden in baqiang mode; setBaqiangMode takes effect only at the next call
		// here.
		setRightDrawableVisible(!mIsBaqiangMode);
	}

	private ScanFinishListener mScanFinishListener;

	public interface ScanFinishListener {
		void onScanFinished(String code);
	}

	public void setTraceModule(String traceModule) {
		this.traceModule = traceModule;
	}

	public void setTraceFlowId(String traceFlowId) {
		this.traceFlowId = traceFlowId;
	}

	public void setScanFinishListener(ScanFinishListener listener) {
		// Consulted only while no SelfTextWatcher is set.
		mScanFinishListener = listener;
	}

	public ScanClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScanClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScanClearEditText(Context context) {
		super(context);
		init();
	}
}
