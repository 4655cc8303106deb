/*
 * Keeps the right-hand icon in step with the content, showing the scan icon while the field is
 * empty and a clear icon once text appears. When the RuntimeGlobals mail-number flag is on, it
 * also filters what is typed or pasted. A single TextWatcher does the work: beforeTextChanged
 * saves text that passes MailNoChecker, and onTextChanged strips spaces, reverts multi-character
 * insertions that fail the check, and otherwise cuts a multi-character insertion down to just the
 * inserted slice. The setTextWithout* methods arm one-shot flags paired with the exact text they
 * set, so the watcher can recognise the change they cause and skip steps for it.
 */
package com.milavan.station.common_business.widget.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.R;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.wireless.uikit.view.StateEditText;

import app.util.MailNoChecker;

/**
 * Class Desc：有Clear和Scan功能的EditText
 */
public class ScanClearEditText extends StateEditText {

    private String model;
    /**
     * Compared with sdkInt in the insertion-trimming step to decide whether setSelection(0) runs.
     */
    private int kitkatInt;
    private int sdkInt;
    private StateEditText.RightDrawableClickListener mRightDrawableEmptyClickListener;
    private StateEditText.RightDrawableClickListener mRightClearClickListener;
    private ScanFinishListener mScanFinishListener;
    /**
     * True while the last change left the field empty, so the icon is swapped only when the field
     * goes between empty and non-empty, not on every keystroke.
     */
    private boolean isEmpty = true;

    /**
     * Holds the inserted slice that replaces the whole text when a multi-character insertion lands
     * in non-empty text.
     */
    String tempString;

    private SelfTextWatcher mSelfTextWatcher;

    /**
     * When true, emptying the field hides the right icon instead of putting the scan icon back.
     */
    private boolean mForceHideScanDrawable;

    /**
     * Read only by setScanDrawble, so a change takes effect the next time the scan icon is
     * installed.
     */
    private boolean mIsBaqiangMode;

    public ScanClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // 初始化
        model = android.os.Build.MODEL;
        kitkatInt = 19;
        sdkInt = android.os.Build.VERSION.SDK_INT;

        setScanDrawble();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only text that already passes MailNoChecker is saved, so a revert restores
                // either a valid number or an older valid snapshot.
                if (RuntimeGlobals.filterMailNO && s != null && s.length() > 0 && MailNoChecker.isMailNo(s.toString())) {
                    charSequenceBeforeTextChanged = s.toString();
                    charSequenceBeforeTextChangedTimestamp = System.currentTimeMillis();
                }
            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                // Empty text returns before any filtering, so clearing the field is never
                // reverted.
                if (s.length() == 0) {
                    isEmpty = true;
                    if (!mForceHideScanDrawable) {
                        setScanDrawble();
                    } else {
                        setRightDrawableVisible(false);
                    }
                    return;
                } else if (isEmpty) {
                    isEmpty = false;
                    setClearDrawble();
                }

                CharSequence charSequence = getText();
                if (RuntimeGlobals.filterMailNO && RuntimeGlobals.filterBlank) {//删除所有空格
                    String textFromEditText = charSequence.toString();
                    // setText re-enters onTextChanged with the stripped text, so this pass stops
                    // and the next pass runs the remaining checks; for example "12 34" becomes
                    // "1234" and is checked then.
                    if (textFromEditText.indexOf(" ") != -1) {
                        String s0 = textFromEditText.replace(" ", "");
                        setText(s0);
                        return;
                    }
                }
                // The pair is consumed only when the text matches the expected value; any other
                // change leaves it armed.
                if (RuntimeGlobals.filterMailNO && ignoreNextTextChange && TextUtils.equals(ignoreCharSequence, charSequence)) {
                    ignoreNextTextChange = false;
                    ignoreCharSequence = null;
                    return;
                }

                if (doNotVerifyNextTextChange && TextUtils.equals(charSequence, doNotVerifyCharSequence)) {
                    doNotVerifyNextTextChange = false;
                    doNotVerifyCharSequence = null;
                } else if (RuntimeGlobals.filterMailNO && count > 1 && charSequence != null && charSequence.length() > 0 && !MailNoChecker.isMailNo(charSequence.toString())) {
                    // Reached for a multi-character insertion (count > 1, such as a paste or a
                    // scanner burst) that leaves text failing MailNoChecker. A snapshot at least
                    // 100 ms old is not reused: with a snapshot at 1000 ms, a change at 1050 ms
                    // restores it and a change at 1150 ms clears the field. Arming the ignore pair
                    // makes the revert's own pass return early.
                    CharSequence c0 = (System.currentTimeMillis() - charSequenceBeforeTextChangedTimestamp >= 100) ? "" : charSequenceBeforeTextChanged;
                    ignoreNextTextChange = true;
                    ignoreCharSequence = c0;
                    if (!TextUtils.equals(c0, charSequence)) {
                        setText(c0);
                    }
                }

                if (count > 1) {
                    // Text longer than count means the insertion joined existing text, so only the
                    // range from start to start+count is kept. Example: "AB" plus a scanned
                    // "123456" at the end gives start 2, count 6 and length 8, so the field
                    // becomes "123456".
                    if (s.length() > count) {// 只保留新插入的内容

                        tempString = s.subSequence(start, count + start).toString();

                        // The cursor is moved to 0 first only on models whose name contains
                        // "simphone" and whose SDK is below 19.
                        if (model.contains("simphone")
                                && sdkInt < kitkatInt)
                            setSelection(0);
                        setText(tempString);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private double charSequenceBeforeTextChangedTimestamp;
    private CharSequence charSequenceBeforeTextChanged;

    private boolean ignoreNextTextChange;
    private CharSequence ignoreCharSequence;

    private boolean doNotVerifyNextTextChange;// 不验证
    private CharSequence doNotVerifyCharSequence;

    private boolean doNotNotifyNextTextChange;// 不通知
    private CharSequence doNotNotifyCharSequence;

    public ScanClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanClearEditText(Context context) {
        super(context);
        init();
    }


    /**
     * Clearing goes through setText(""), so the empty branch of onTextChanged puts the scan icon
     * back before the clear listener runs.
     */
    public void setClearDrawble() {
        setRightDrawable(R.drawable.icon_clear_selector,
                new StateEditText.RightDrawableClickListener() {
                    @Override
                    public void onRightDrawableClick() {
                        ScanClearEditText.this.setText("");
                        if (mRightClearClickListener != null) {
                            mRightClearClickListener.onRightDrawableClick();
                        }
                    }
                });
    }

    public void setBaqiangMode(boolean isBaqiangMode) {
        mIsBaqiangMode = isBaqiangMode;
    }

    public void setForceHideScanDrawable(boolean forceHideScanDrawable) {
        mForceHideScanDrawable = forceHideScanDrawable;
    }

    public void setRightClearClickListener(StateEditText.RightDrawableClickListener clickListener) {
        this.mRightClearClickListener = clickListener;
    }

    public void setRightDrawableEmptyClickListener(RightDrawableClickListener listener) {
        // The first listener re-applies the scan icon. Later ones re-apply it while the field is
        // empty.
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

    /**
     * The listener may still be null here, as it is when init runs before any listener has been
     * set.
     */
    public void setScanDrawble() {
        setRightDrawable(R.drawable.selector_icon_scan_bg, mRightDrawableEmptyClickListener);
        setRightDrawableVisible(!mIsBaqiangMode);
    }

    public void setScanFinishListener(ScanFinishListener scanFinishListener) {
    }

    public void setSelfTextWatcher(SelfTextWatcher selfTextWatcher) {

    }

    public void setTextWithoutNotification(CharSequence textWithoutNotification) {
        if (!TextUtils.equals(textWithoutNotification, getText())) {
            doNotNotifyNextTextChange = true;
            doNotNotifyCharSequence = textWithoutNotification;
            setText(textWithoutNotification);
        }
    }

    /**
     * Each setter arms its flag only when the text actually differs. Setting identical text fires
     * no change, and an armed flag with no change would linger and swallow a later matching edit.
     */
    public void setTextWithoutVerification(CharSequence textWithoutVerification) {
        if (!TextUtils.equals(textWithoutVerification, getText())) {
            doNotVerifyNextTextChange = true;
            doNotVerifyCharSequence = textWithoutVerification;
            setText(textWithoutVerification);
        }
    }

    public void setTextWithoutVerificationAndNotification(CharSequence textWithoutVerificationAndNotification) {
        if (!TextUtils.equals(textWithoutVerificationAndNotification, getText())) {
            ignoreNextTextChange = true;
            ignoreCharSequence = textWithoutVerificationAndNotification;
            setText(textWithoutVerificationAndNotification);
        }
    }

    private String traceFlowId;
    private String traceModule;

    public void setTraceFlowId(String traceFlowId) {
        this.traceFlowId = traceFlowId;
    }

    public void setTraceModule(String traceModule) {
        this.traceModule = traceModule;
    }

    public interface ScanFinishListener {

    }

    public interface SelfTextWatcher {


    }
}
