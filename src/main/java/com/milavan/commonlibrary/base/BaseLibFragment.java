/*
 * Base fragment giving subclasses a loading dialog, toast helpers and page tracking. onCreate
 * builds the dialog from the host activity; onDestroyView dismisses it, and onDestroy dismisses
 * and drops it, after which showProgressMask does nothing. onPause and onDestroy cancel any toast.
 * The page name and spm value that subclasses set are reported to the trackers in onResume and
 * onStart.
 */
package com.milavan.commonlibrary.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ut.mini.UTAnalytics;

import app.util.LoadingDialog;
import com.milavan.station.tracking.PageTracker;
import app.util.ToastUtil2;

/**
 * BaseCommonLibraryFragment
 * 1.toast ui
 * 2.显示Loading Dialog
 * 3.页面埋点&spm
 */
public abstract class BaseLibFragment extends Fragment {

    protected Activity activity;

    protected LoadingDialog mProgressDialog;
    private String mSpmCntValue;

    private String mPageName = null;

    /**
     * Searches the host activity's whole view tree, not only this fragment's view, and needs the
     * fragment to be attached.
     */
    protected View findViewById(int id) {
        return getActivity().findViewById(id);
    }

    public String getPageName() {
        return mPageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so showProgressMask has no effect before onCreate.
        mProgressDialog = new LoadingDialog(getActivity());
        activity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtil2.cancelToast();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ToastUtil2.cancelToast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page events go out only once a subclass has set a page name: first the appear event,
        // then the name update.
        if (getPageName() != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), getPageName());
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), getPageName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The spm value is pushed on every start, so a value set later takes effect on the next
        // onStart.
        if (!TextUtils.isEmpty(mSpmCntValue)) {
            PageTracker.updatePageSpm(getActivity(), mSpmCntValue);
        }
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    protected void setSpmCntValue(String value) {
        mSpmCntValue = value;
    }

    public void showProgressMask(boolean show) {
        if (mProgressDialog != null) {
            if (show) {
                mProgressDialog.show();
            } else {
                // hide keeps the dialog for reuse; it is dismissed only in the teardown callbacks.
                mProgressDialog.hide();
            }
        }
    }

    public void showToast(String content) {
        ToastUtil2.showToast(getActivity(), content);
    }

    public void showToast(int resId) {
        ToastUtil2.showToast(getActivity(), getString(resId));
    }

}
