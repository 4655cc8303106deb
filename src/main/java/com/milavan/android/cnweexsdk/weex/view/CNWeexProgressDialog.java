/*
 * Progress dialog that replaces the stock layout with its own. The layout has an optional message
 * line and a frame-animated icon, and the animation starts when the dialog starts and stops when
 * it stops. onCreate must run before onStart, because onStart needs mAnimationDrawable to be set.
 */
package com.milavan.android.cnweexsdk.weex.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.android.cnweexsdk.R;

public class CNWeexProgressDialog extends ProgressDialog {
    /**
     * Set only by the two-argument constructor and read once, in onCreate.
     */
    private String mLoadMessage;
    private ImageView progressIconView;
    private TextView mLoadMessageTV;
    private AnimationDrawable mAnimationDrawable;

    public CNWeexProgressDialog(Context context) {
        super(context);
    }

    public CNWeexProgressDialog(Context context, String loadMessage) {
        super(context);
        mLoadMessage = loadMessage;
    }

    public CNWeexProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.milavan_progress_dialog);
        mLoadMessageTV = (TextView) findViewById(R.id.message);
        // A null or empty message sets the TextView to GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(mLoadMessage)) {
            mLoadMessageTV.setText(mLoadMessage);
        } else {
            mLoadMessageTV.setVisibility(View.GONE);
        }
        progressIconView = (ImageView) findViewById(R.id.progress_icon);
        // The cast requires the icon in the layout to hold an AnimationDrawable. Any other
        // drawable throws ClassCastException here.
        mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
    }

    /**
     * Checks isRunning first, so a repeated start or stop does nothing.
     */
    private void animate(boolean animate) {
        if (animate) {
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
        } else {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        animate(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animate(false);
    }

}
