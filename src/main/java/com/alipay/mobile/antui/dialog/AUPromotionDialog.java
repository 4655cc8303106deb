/*
 * Shows a caller-supplied view inside an untitled dialog with a transparent-background style, an
 * optional close icon and an optional fixed window size. The constructors only store the view and
 * size. The view is inserted into the inflated layout in onCreate, and the size is applied in show
 * after super.show. Close settings are read in onCreate, which runs when the dialog is first
 * created, so set them before that. The close listener is read at click time; without one, the
 * click dismisses the dialog.
 */
package com.alipay.mobile.antui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUDialog;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.iconfont.AUIconView;

public class AUPromotionDialog extends AUDialog {

    private boolean hasCloseBtn = true;
    /**
     * Zero means keep the icon's default color, so a fully transparent black cannot be requested.
     */
    private int closeColor;
    private AUIconView mCloseBtn;
    private View.OnClickListener closeClickListener;
    private View customView;
    /**
     * Optional size copied onto the window on every show; null leaves the size that the style and
     * content give the window.
     */
    private ViewGroup.LayoutParams layoutParams;


    public AUPromotionDialog(Context context, View customView) {
        this(context, customView, null);
    }

    public AUPromotionDialog(Context context, View customView, ViewGroup.LayoutParams layoutParams) {
        super(context, R.style.noTitleTransBgDialogStyle);
        this.customView = customView;
        this.layoutParams = layoutParams;
    }

    public void setCloseColor(int closeColor) {
        this.closeColor = closeColor;
    }


    public void setHasCloseBtn(boolean hasCloseBtn) {
        this.hasCloseBtn = hasCloseBtn;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AULinearLayout viewGroup = (AULinearLayout) LayoutInflater
                .from(getContext())
                .inflate(R.layout.au_promotion_dialog, null);
        mCloseBtn = (AUIconView) viewGroup.findViewById(R.id.dialog_close);

        AURelativeLayout container = (AURelativeLayout) viewGroup.findViewById(R.id.custom_container);
        // Index 0 places the custom view before any children that the layout already gives the
        // container.
        container.addView(customView, 0);

        setContentView(viewGroup);
        // Runs after setContentView so the close icon is already part of the dialog's content;
        // with hasCloseBtn false nothing is touched, leaving the visibility declared in the
        // layout.
        initCloseBtn();
    }

    private void initCloseBtn() {
        if (hasCloseBtn) {
            mCloseBtn.setVisibility(View.VISIBLE);
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (closeClickListener != null) {
                        closeClickListener.onClick(view);
                    } else {
                        // default behavior
                        dismiss();
                    }
                }
            });
            if (closeColor != 0) {
                mCloseBtn.setIconfontColor(closeColor);
            }
        }

    }

    @Override
    public void show() {
        setPriority(50);
        super.show();
        // Width and height are copied after super.show so they replace the window's size; for
        // example, MATCH_PARENT by WRAP_CONTENT gives a full-width window as tall as its content.
        if (layoutParams != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = layoutParams.width;
            lp.height = layoutParams.height;
            getWindow().setAttributes(lp);
        }
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }
}
