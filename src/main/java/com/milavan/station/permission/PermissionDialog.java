/*
 * Two-button dialog with an explanation text. The constructor inflates the layout and binds the
 * views, the setters adjust texts, visibility and the confirm button's state, and either button
 * calls the single registered listener and then dismisses. setButtonText or setCancelVisible
 * reduces it to the confirm button alone.
 */
package com.milavan.station.permission;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.foundation.dialog.basic.BaseDialog;

public class PermissionDialog extends BaseDialog {

    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvPermission;

    private ViewGroup mContentView;

    /**
     * The one listener for both buttons; setOnClickListener and setOnButtonClickListener both
     * write it, so the last call wins, and null means the buttons only dismiss.
     */
    private PermissionDialog.OnClickListener mOnClickListener;
    private View mVSplit;

    public PermissionDialog(@NonNull Context context) {
        super(context);
        // Views are bound in the constructor, so every setter can be called right after creation.
        mContentView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_check_permission, null);
        setContentView(mContentView);
        initView(mContentView);
    }

    private void initView(View contentView) {
        mTvPermission = contentView.findViewById(R.id.tv_permission_explain);
        mTvCancel = contentView.findViewById(R.id.tv_dialog_cancel);
        mTvConfirm = contentView.findViewById(R.id.tv_dialog_confirm);
        mVSplit = contentView.findViewById(R.id.v_split);

        // The callback runs before dismiss, while the dialog is still showing.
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

    public void setCancelDialogText(String cancelText) {
        mTvCancel.setText(cancelText);
    }

    /**
     * Hides the divider together with the cancel button so no stray line is left beside confirm.
     */
    public void setCancelVisible(boolean visible) {
        if (mTvCancel != null) {
            mTvCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mVSplit != null) {
            mVSplit.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setConfirmDialogText(String confirmText) {
        mTvConfirm.setText(confirmText);
    }

    /**
     * A disabled confirm button also turns grey so its state is visible.
     */
    public void setConfirmEnable(boolean enable) {
        mTvConfirm.setEnabled(enable);
        mTvConfirm.setTextColor(Color.parseColor(enable ? "#0066FF" : "#CCCCCC"));
    }

    public void setContent(String contentText) {
        mTvPermission.setText(contentText);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Declares no methods of its own; an instance is stored exactly as an OnClickListener.
     */
    public interface OnButtonClickListener extends OnClickListener {
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * One button only: the confirm button with this text.
     */
    public void setButtonText(String text) {
        mTvConfirm.setText(text);
        mTvCancel.setVisibility(View.GONE);
        if (mVSplit != null) {
            mVSplit.setVisibility(View.GONE);
        }
    }


}
