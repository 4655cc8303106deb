// Stand-in for the AliUser login SDK's base screen: the SDK's fragment activity (AppCompat) with a
// tool bar. A subclass that names a layout (getLayoutContent) gets it as content view, then
// initViews runs.
package com.ali.user.mobile.base.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ali.user.mobile.base.BaseFragmentActivity;

public class BaseActivity extends BaseFragmentActivity {
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = new Toolbar(this);
        int layout = getLayoutContent();
        if (layout != 0) {
            setContentView(layout);
            initViews();
        }
    }

    /** The screen's layout; 0 when the screen builds its own content. */
    protected int getLayoutContent() {
        return 0;
    }

    protected void initViews() {
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }
}
