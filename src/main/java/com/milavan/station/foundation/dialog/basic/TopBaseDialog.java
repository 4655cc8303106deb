/*
 * Abstract untitled dialog pinned to the top of the screen, full width, with its height wrapping
 * its content. The constructor calls getContentView and initView before any subclass field
 * initializers have run.
 */
package com.milavan.station.foundation.dialog.basic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class TopBaseDialog extends BaseDialog {
    protected ViewGroup mContentView;

    public TopBaseDialog(Context context) {
        super(context);
        // Must precede setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = getContentView();
        setContentView(mContentView);
        initView(mContentView);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract ViewGroup getContentView();

    protected abstract void initView(View rootView);
}
