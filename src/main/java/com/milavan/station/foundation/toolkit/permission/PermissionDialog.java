/*
 * Permission-explanation dialog with a content text and cancel and confirm buttons, each of which
 * notifies an optional listener before dismissing. The layout is inflated in a field initializer,
 * which runs after the BaseDialog constructor. That lets the constructor set the layout as content
 * and bind the views at once, and the setters rely on that binding.
 */
package com.milavan.station.foundation.toolkit.permission;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.dialog.basic.BaseDialog;

public class PermissionDialog extends BaseDialog {

    /**
     * Optional; when it is null, both buttons only dismiss.
     */
    private OnClickListener mOnClickListener;

    private ViewGroup mContentView = (ViewGroup)getLayoutInflater().inflate(R.layout.station_base_dialog_check_permission, null);
    private TextView mTvPermission;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private View     mVSplit;

    public PermissionDialog(@NonNull Context context) {
        super(context);
        setContentView(mContentView);
        initView(mContentView);
    }

    private void initView(View contentView) {
        mTvPermission = (TextView)contentView.findViewById(R.id.tv_permission_explain);
        mTvCancel = (TextView)contentView.findViewById(R.id.tv_dialog_cancel);
        mTvConfirm = (TextView)contentView.findViewById(R.id.tv_dialog_confirm);
        mVSplit = contentView.findViewById(R.id.v_split);
        mTvCancel.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onCancel();
            }
            // The listener runs before dismiss, so the dialog has not yet been dismissed when it
            // is notified.
            dismiss();
        });

        mTvConfirm.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onConfirm();
            }
            dismiss();
        });
    }

    public void setCancelDialogText(String text) {
        mTvCancel.setText(text);
    }

    /**
     * The cancel button and the divider are shown or hidden together.
     */
    public void setCancelVisible(boolean show) {
        if (mTvCancel != null) {
            mTvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mVSplit != null) {
            mVSplit.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setConfirmDialogText(String text) {
        mTvConfirm.setText(text);
    }

    /**
     * A disabled confirm button ignores clicks and switches to the second text color; enabling it
     * restores the first.
     */
    public void setConfirmEnable(boolean enable) {
        mTvConfirm.setEnabled(enable);
        mTvConfirm.setTextColor(Color.parseColor(enable ? "#0066FF" : "#CCCCCC"));
    }

    public void setContent(String content) {
        mTvPermission.setText(content);
    }

    /**
     * Replacing the listener affects later clicks only; pass null to detach it.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }


    public interface OnClickListener {
        public void onConfirm();

        public void onCancel();
    }
}
