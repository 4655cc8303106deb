/*
 * Base activity that loads the preferences helper and the full-screen PDA flag in onCreate, holds
 * a page name and spm value for subclasses to set, and owns two floating views. The super search
 * button is built lazily by turnOnFloatingButton and afterwards only shown or hidden;
 * showInsideFloatingButton decides which by two preference flags. onDestroy destroys both floating
 * views before the activity goes, which ties each of them to this activity. Subclasses must call
 * super.onCreate first, because the helper is null before it runs.
 */
package com.milavan.station.common_business.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.widget.fastball.FloatingNoticeView;
import com.milavan.station.common_business.widget.supersearch.FloatingButton;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.NavUrls;

import app.util.SharePreferenceHelper;

/**
 * Base of the station's screens: the page name and spm value used for tracking, and the super
 * search floating button ("turnOnSuperSearchAll" shows it inside the app's pages).
 */
public class BaseActivity extends AppCompatActivity {

    protected SharePreferenceHelper mSharePreferenceHelper;

    protected FloatingButton mGlobalFloatingButton;

    protected FloatingNoticeView mGlobalFloatingNoticeView;

    /**
     * Read once in onCreate; later changes of the runtime flag are not seen here.
     */
    protected boolean mIsFullScreenPDA;

    private String mPageName;

    private String mSpmCntValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharePreferenceHelper = SharePreferenceHelper.get(this);
        mIsFullScreenPDA = MilavanRuntime.getInstance().isFullScreenPDAVersion();
    }

    @Override
    protected void onDestroy() {
        // Both views are destroyed and cleared before super.onDestroy, so neither outlives the
        // activity.
        if (mGlobalFloatingButton != null) {
            mGlobalFloatingButton.destroy();
            mGlobalFloatingButton = null;
        }
        if (mGlobalFloatingNoticeView != null) {
            mGlobalFloatingNoticeView.destroy();
            mGlobalFloatingNoticeView = null;
        }
        super.onDestroy();
    }

    /**
     * The floating notice shown over this screen, made on first use.
     */
    public FloatingNoticeView getGlobalFloatingNoticeView() {
        // Nothing is built while the activity is finishing, so the getter can return null then and
        // callers must allow for that.
        if (mGlobalFloatingNoticeView == null && !isFinishing()) {
            mGlobalFloatingNoticeView = new FloatingNoticeView(this, false);
        }
        return mGlobalFloatingNoticeView;
    }

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public String getSpmCntValue() {
        return mSpmCntValue;
    }

    protected void setSpmCntValue(String spmCntValue) {
        mSpmCntValue = spmCntValue;
    }

    /**
     * Shows the button on this page when super search is on and the global (outside) layer is off.
     */
    public void showInsideFloatingButton() {
        // For example, with super search on and the outside layer off, the button shows; with the
        // outside layer on, this page's button is hidden.
        if (mSharePreferenceHelper.getBoolean("turnOnSuperSearchAll", true)
                && !mSharePreferenceHelper.getBoolean("turnOnSuperSearchOutSide")) {
            turnOnFloatingButton();
        } else {
            hideInsideFloatingButton();
        }
    }

    /**
     * With the global layer on, this page's own button gives way to it.
     */
    public void showOutsideFloatingButton() {
        hideInsideFloatingButton();
    }

    public void hideInsideFloatingButton() {
        if (mGlobalFloatingButton != null) {
            mGlobalFloatingButton.hide();
        }
    }

    /**
     * The button and its click handlers are created once and reused, so later calls only show it.
     * A search tap opens the super search URL and a help tap opens the AI assistant URL.
     */
    public void turnOnFloatingButton() {
        if (mGlobalFloatingButton == null) {
            mGlobalFloatingButton = new FloatingButton(this);
            mGlobalFloatingButton.setOnButtonClickListener(new FloatingButton.OnButtonClickListener() {
                @Override
                public void onSearchClick(View view) {
                    Nav.from(BaseActivity.this).toUri(NavUrls.NAV_URL_SUPER_SEARCH);
                }

                @Override
                public void onHelpClick(View view) {
                    Nav.from(BaseActivity.this).toUri(NavUrls.NAV_URL_AI_ASSISTANT);
                }
            });
        }
        mGlobalFloatingButton.show();
    }

    /**
     * Unlike hideInsideFloatingButton, this destroys the button, so the next turnOnFloatingButton
     * builds a new one.
     */
    public void turnOffFloatingButton() {
        if (mGlobalFloatingButton != null) {
            mGlobalFloatingButton.destroy();
            mGlobalFloatingButton = null;
        }
    }
}
