/*
 * Contract for a screen host that manages its toolbar, titles, up navigation, color scheme and
 * status bar alpha. It also shows and queries a progress dialog and can pop the whole fragment
 * back stack.
 */
package com.milavan.sdk.common.base;

import androidx.appcompat.widget.Toolbar;

import com.milavan.sdk.common.module.ColorScheme;

public interface Display {

    public void setColorScheme(ColorScheme color);

    public void setActionBarTitle(CharSequence title);

    public void setActionBarSubtitle(CharSequence subTitle);

    public void setSupportActionBar(Toolbar toolBar, boolean onlyHome);

    public void finishActivity();

    public void showUpNavigation(boolean isShow);

    public Toolbar getToolbar();

    public void showProgressDialog(String msg);

    public void dismissProgressDialog();

    public boolean isShowProgressDialog();

    public void setStatusBarColor(float alpha);

    public boolean popEntireFragmentBackStack();
}
