package com.milavan.station.ui.activity.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.core.R;
import com.milavan.station.foundation.dialog.basic.BaseDialog;

/**
 * Shows a sign-up dialog whose body is supplied by the caller through setContainer, with cancel
 * and confirm actions reported to one OnClickListener. Confirm clicks are debounced, and the
 * confirm button's enabled state and colour are switched together.
 */
public class SignUpDialog extends BaseDialog {

    /**
     * Minimum gap in milliseconds between two accepted confirm clicks.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    private ViewGroup mContentView;
    private FrameLayout mFlContainer;

    private TextView mTvCancel;
    private TextView mTvConfirm;

    /**
     * Starting at 0 means the first confirm click is always accepted.
     */
    private long lastClickTime = 0;

    public interface OnClickListener {
        void onConfirm();

        void onCancel();
    }

    private OnClickListener mOnClickListener;

    public SignUpDialog(@NonNull Context context) {
        super(context);

        mContentView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_sign_up, null);
        setContentView(mContentView);

        initView(mContentView);
    }

    private void initView(View view) {
        mFlContainer = view.findViewById(R.id.fl_container);

        mTvCancel = view.findViewById(R.id.tv_dialog_cancel);
        mTvConfirm = view.findViewById(R.id.tv_dialog_confirm);

        // Cancel has no debounce, and with no listener set both buttons do nothing.
        mTvCancel.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onCancel();
            }
        });

        mTvConfirm.setOnClickListener(v -> {
            // With the window at 1000 ms, clicks at 5000, 5600 and 6000 lead to the first and
            // third being accepted; the time is recorded only for accepted clicks, after the
            // listener has run.
            if ((System.currentTimeMillis() - lastClickTime) >= FAST_CLICK_DELAY_TIME) {
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm();
                }
                lastClickTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Disabling also greys the text, so the enabled state and the colour always change together.
     */
    public void setConfirmEnable(boolean enable) {
        mTvConfirm.setEnabled(enable);
        mTvConfirm.setTextColor(Color.parseColor(enable ? "#0066FF" : "#CCCCCC"));
    }

    /**
     * Any previous custom view is removed first, and the new one fills the container's width and
     * wraps its height.
     */
    public void setContainer(View customerView) {
        mFlContainer.removeAllViews();
        mFlContainer.addView(customerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
