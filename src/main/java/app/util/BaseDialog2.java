package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.milavan.station.foundation.dialog.basic.BaseDialog;

/**
 * Dialog pinned to the bottom of the window (the bottom counterpart of TopBaseDialog): the
 * subclass gives the content view and binds it.
 */
public abstract class BaseDialog2 extends BaseDialog {
    protected ViewGroup mContentView;

    public BaseDialog2(Context context) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called from the constructor, before subclass field initializers have run.
        mContentView = getContentView();
        setContentView(mContentView);
        initView(mContentView);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract ViewGroup getContentView();

    protected abstract void initView(View rootView);
}
