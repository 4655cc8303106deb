/*
 * A dialog offering a hint line, up to three choice rows and a cancel row, which reports the
 * tapped choice to a listener as index 0, 1 or 2. Construction inflates the layout, stretches the
 * window to the display width and wires every row to onClick, so the views exist before any setter
 * runs. Callers fill rows with the set*Text methods, which also make each row and its divider
 * visible, then call show. Every choice tap and the cancel row dismiss the dialog.
 */
package com.milavan.sdk.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

/**
 * 类描述：自定义dialog
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    private TextView mTvCancel;
    private TextView mTvFirstChoose;
    private TextView mTvSecondChoose;
    private TextView mTvThirdChoose;
    private TextView mHintText;

    private Context context;
    private View mContentView;

    /**
     * May stay null; choice rows still dismiss the dialog, they just report nothing.
     */
    private OnConfirmListener listener;// onclick listener interface

    public BottomDialog(Context context) {
        this(context, R.style.CNCustomdialog);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Private, so every instance gets the CNCustomdialog theme, and initView runs here so the
     * set*Text methods can be called right after construction.
     */
    private BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the window size comes from the layout params set below
        // rather than from a container.
        mContentView = inflater.inflate(R.layout.cn_dialog_bottom, null);
        mHintText = (TextView) mContentView.findViewById(R.id.tv_hint);
        mTvFirstChoose = (TextView) mContentView.findViewById(R.id.tv_first_choose);
        mTvSecondChoose = (TextView) mContentView.findViewById(R.id.tv_second_choose);
        mTvThirdChoose = (TextView) mContentView.findViewById(R.id.tv_third_choose);
        mTvCancel = (TextView) mContentView.findViewById(R.id.tv_cancel);

        setContentView(mContentView);

        int winWidth = getWinWidth(context);
        int winHeight = getWinHeight(context);

        WindowManager.LayoutParams params;
        // The width becomes the full display width in pixels, and the vertical offset is set to
        // the full display height.
        params = getWindow().getAttributes();
        params.width = winWidth;
        params.y = winHeight;
        getWindow().setAttributes(params);

        mTvFirstChoose.setOnClickListener(this);
        mTvSecondChoose.setOnClickListener(this);
        mTvThirdChoose.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        // A touch outside cancels the dialog the same way the cancel row does, without calling the
        // listener.
        setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View view) {
        // Rows map to fixed indices: first is 0, second is 1, third is 2; any other id, apart from
        // cancel, does nothing.
        int id = view.getId();

        if (id == R.id.tv_first_choose) {
            if (listener != null) {
                listener.onConfirm(0);
            }
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            dismiss();
        } else if (id == R.id.tv_second_choose) {
            if (listener != null) {
                listener.onConfirm(1);
            }
            dismiss();
        } else if (id == R.id.tv_third_choose) {
            if (listener != null) {
                listener.onConfirm(2);
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            // Cancel only dismisses; the listener is not told.
            dismiss();
        }

    }

    /**
     * confirm button listener interface
     *
     * @param listener
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * interface on confirm
     */
    public interface OnConfirmListener {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        public void onConfirm(int witch);
    }

    /**
     * get win width
     *
     * @param context
     * @return
     */
    public int getWinWidth(Context context) {
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getWidth();
    }

    /**
     * get win height
     *
     * @param context
     * @return
     */
    public int getWinHeight(Context context) {
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getHeight();
    }

    /**
     * show dialog
     */
    public void show() {
        super.show();
    }

    /**
     * dismiss dialog
     */
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Clears only this field; the Dialog superclass keeps its own reference to the context.
     */
    public void onDestroy() {
        context = null;
    }

    public void setHintText(String text) {
        // Null or empty text is ignored and leaves the hint as it was, so this cannot hide a hint
        // shown earlier.
        if (!TextUtils.isEmpty(text)) {
            mHintText.setVisibility(View.VISIBLE);
            mHintText.setText(text);
            mContentView.findViewById(R.id.tv_hint_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setHintText(int resId) {
        // A resource id of 0 counts as "no text" and is ignored, like an empty string in the
        // String overload.
        if (resId != 0) {
            mHintText.setVisibility(View.VISIBLE);
            mHintText.setText(resId);
            mContentView.findViewById(R.id.tv_hint_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setFirstText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvFirstChoose.setVisibility(View.VISIBLE);
            mTvFirstChoose.setText(text);
            mContentView.findViewById(R.id.tv_first_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setFirstText(int resId) {
        if (resId != 0) {
            mTvFirstChoose.setVisibility(View.VISIBLE);
            mTvFirstChoose.setText(resId);
            mContentView.findViewById(R.id.tv_first_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setSecondText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvSecondChoose.setVisibility(View.VISIBLE);
            mTvSecondChoose.setText(text);
            mContentView.findViewById(R.id.tv_second_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setSecondText(int resId) {
        if (resId != 0) {
            mTvSecondChoose.setVisibility(View.VISIBLE);
            mTvSecondChoose.setText(resId);
            mContentView.findViewById(R.id.tv_second_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other rows, no divider is made visible for the third choice.
     */
    public void setThirdText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvThirdChoose.setVisibility(View.VISIBLE);
            mTvThirdChoose.setText(text);
        }
    }

    public void setThirdText(int resId) {
        if (resId != 0) {
            mTvThirdChoose.setVisibility(View.VISIBLE);
            mTvThirdChoose.setText(resId);
        }
    }
}
