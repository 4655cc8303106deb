/*
 * Text field that shows a scan icon while empty and a clear icon once it has text, and treats a
 * change inserting more than one character at once as possible scanner input. One watcher
 * registered in init() swaps icons on the empty and non-empty transitions and, when a
 * SelfTextWatcher is set, hands it every non-empty change instead. Without one, a multi-character
 * insert into existing text replaces the field with just the insert, and the re-entrant pass
 * reports the whole text to the ScanFinishListener.
 */
package com.milavan.station.widgets.text;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.milavan.station.core.R;
import com.milavan.wireless.uikit.view.StateEditText;

public class ScanClearEditTextNew extends StateEditText {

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

    private int kitkatInt;
    private int sdkInt;
    String tempString;

    private RightDrawableClickListener mRightClearClickListener;
    private RightDrawableClickListener mRightDrawableEmptyClickListener;
    private SelfTextWatcher mSelfTextWatcher;

    public interface SelfTextWatcher {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private void init() {
        this.model = Build.MODEL;
        // 19 is the KitKat API level; together with sdkInt it gates the emulator workaround in the
        // watcher.
        this.kitkatInt = 19;
        this.sdkInt = Build.VERSION.SDK_INT;

        setScanDrawble();

        this.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (mSelfTextWatcher != null) {
                    mSelfTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            public void onTextChanged(@NonNull CharSequence s, int start,
                                      int before, int count) {
                int length = s.length();
                // Emptying the field, including by the clear icon, brings back the scan icon
                // unless it is force-hidden.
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
                    // A SelfTextWatcher takes over every non-empty change, single characters
                    // included, and the scan handling below is skipped.
                    if (mSelfTextWatcher != null) {
                        mSelfTextWatcher.onTextChanged(s, start, before, count);
                    } else {
                        if (count > 1) { // 可能是扫描枪输入

                            // Example: with "123" present, scanning "ABCD" gives start 3, count 4
                            // and length 7, so the field is reset to "ABCD"; that setText
                            // re-enters with length equal to count and reaches the branch below.
                            if (s.length() > count) {
                                tempString = s.subSequence(start, start + count)
                                        .toString();
                                //模拟器兼容处理
                                if (model.contains("simphone") && sdkInt < kitkatInt) {
                                    setSelection(0);
                                }
                                setText(tempString);

                            } else {
                                // Reached when the insert is the whole text, as in a scan into an
                                // empty field or the re-entrant pass from the setText above.
                                if (mScanFinishListener != null) {
                                    tempString = s.toString();
                                    mScanFinishListener
                                            .onScanFinished(tempString);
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
     * The hidden icon and dropped clear listener last until the next empty to non-empty change,
     * when setClearDrawble shows the icon again.
     */
    public void hideClearDrawble() {
        setRightDrawableVisible(false);
        setRightClearClickListener(null);
    }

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
        // Forces the icon visible, undoing hideClearDrawble or the baqiang-mode hiding done by
        // setScanDrawble.
        setRightDrawableVisible(true);
    }

    public void setRightClearClickListener(RightDrawableClickListener listener) {
        mRightClearClickListener = listener;
    }

    /**
     * 设置无输入内容时，右侧按钮被点击的事件监听器
     * @param listener
     */
    public void setRightDrawableEmptyClickListener(RightDrawableClickListener listener) {
        // The scan icon is rebuilt when the first listener is set, or on replacement while empty.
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
     *
     * @param forceHide
     */
    public void setForceHideScanDrawable(boolean forceHide) {
        // Read only on the next change to empty text and in setRightDrawableEmptyClickListener; it
        // does not hide an icon already shown.
        mForceHideScanDrawable = forceHide;
    }

    /**
     * 扫描图标
     */
    public void setScanDrawble() {
        setRightDrawable(R.drawable.selector_icon_scan_bg_new, mRightDrawableEmptyClickListener);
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

    public ScanClearEditTextNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScanClearEditTextNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanClearEditTextNew(Context context) {
        super(context);
        init();
    }
}
