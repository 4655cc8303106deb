/*
 * Builds a two-button prompt whose layout is inflated and wired in the constructor, so the setters
 * can be called right after construction. Both buttons call the single optional listener first and
 * then dismiss the dialog. The remaining setters only change the text, visibility or enabled state
 * of the views found in initView.
 */
package com.milavan.joystick.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.joystick.R;

/**
 * @type 授权弹窗
 */
public class PermissionDialog extends BaseDialog {

    private ViewGroup mContentView;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvPermission;
    private View mVSplit;

    private OnClickListener mOnClickListener;

    public PermissionDialog(@NonNull Context context) {
        super(context);

        mContentView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_netcom_check_permission, null);
        setContentView(mContentView);
        initView(mContentView);
    }

    private void initView(View contentView) {
        mTvPermission = contentView.findViewById(R.id.tv_permission_explain);
        mTvCancel = contentView.findViewById(R.id.tv_dialog_cancel);
        mTvConfirm = contentView.findViewById(R.id.tv_dialog_confirm);
        mVSplit = contentView.findViewById(R.id.v_split);

        // The listener field is read when the click happens, so setOnClickListener may be called
        // at any time before then; with no listener set, either button just dismisses.
        mTvCancel.setOnClickListener(v -> {
            if (null != mOnClickListener) {
                mOnClickListener.onCancel();
            }
            dismiss();
        });
        mTvConfirm.setOnClickListener(v -> {
            if (null != mOnClickListener) {
                mOnClickListener.onConfirm();
            }
            dismiss();
        });
    }

    public void setCancelDialogText(String text) {
        mTvCancel.setText(text);
    }

    /**
     * The cancel button and the split view are switched together, so they always share one
     * visibility; GONE rather than INVISIBLE, so neither keeps its space.
     */
    public void setCancelVisible(boolean isVisible) {
        if (null != mTvCancel) {
            mTvCancel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (null != mVSplit) {
            mVSplit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setConfirmDialogText(String text) {
        mTvConfirm.setText(text);
    }

    /**
     * A disabled confirm button is also shown in grey; enabling it again restores the blue text.
     */
    public void setConfirmEnable(boolean isEnable) {
        mTvConfirm.setEnabled(isEnable);
        mTvConfirm.setTextColor(Color.parseColor(isEnable ? "#0066FF" : "#CCCCCC"));
    }

    public void setContent(String content) {
        mTvPermission.setText(content);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onCancel();
        void onConfirm();
    }
}
