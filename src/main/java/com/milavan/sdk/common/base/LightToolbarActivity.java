/*
 * Toolbar activity variant that reports a custom navigation icon and sets it to the black back
 * drawable.
 */
package com.milavan.sdk.common.base;

import android.os.Bundle;

import com.milavan.sdk.user.R;

/**
 * An Activity which has light-color Toolbar.
 */
public abstract class LightToolbarActivity extends ToolbarActivity {

    @Override
    protected boolean hasCustomNavigationIcon() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.cn_icon_black_back);
    }
}
