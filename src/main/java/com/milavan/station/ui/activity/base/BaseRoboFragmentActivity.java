/*
 * Registers the presenters from getPresenters for events once in onCreate and unregisters them in
 * onDestroy. onPause only dismisses the progress mask, stops tones and reports the page as gone.
 * onResume reports page appearance, under the stored page name when one is set, and onStart pushes
 * the spm value when it is non-empty. One ProgressMaskDialog is created in onCreate and released
 * in onDestroy; showProgressMask and setProgressMaskCancelable act on it. mFragmentUTMode and the
 * event flags are read only in onCreate.
 */
package com.milavan.station.ui.activity.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.base.BaseActivity;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.inject.provider.ProgressMaskDialog;
import com.milavan.station.permission.PermissionsUtil;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.iview.IView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.ToneUtil;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 所有Activity的基类，实现了事件绑定机制：onCreate中为getPresenters返回的Presenter注册事件，onDestroy中取消注册<br/>
 * 如果是sticky粘性事件只需要把needRegisteSticky置为true
 */
public abstract class BaseRoboFragmentActivity extends BaseActivity implements IView {

    protected ProgressMaskDialog mProgressDialog;
    protected EventBus mEventBus;
    public StationUtils mStationUtils;

    /** 是否需要绑定事件 **/
    protected boolean needRegisteEventBus = true;
    /** 需要绑定事件，是否绑定sticky粘性事件 **/
    protected boolean needRegisteSticky = false;
    /** 需要绑定事件，是否要在onPause的生命周期中取消事件绑定 **/
    protected boolean needUnregisteOnPause = true;

    /**
     * Read only in onCreate, so setFragmentUTMode has an effect only if it is called before this
     * class's onCreate runs.
     */
    protected boolean mFragmentUTMode = false;

    /** 加载数据失败提示 **/
    @NonNull
    protected String LOAD_DATA_FAILED = "加载数据失败";

    /**
     * Registers every presenter from a fresh getPresenters call with the sticky flag. Null or
     * empty lists are skipped.
     */
    private void registEventBus() {
        List<BasePresenter> presenters = getPresenters();
        if (presenters != null && presenters.size() > 0) {
            for (BasePresenter presenter : presenters) {
                presenter.registeEventBus(needRegisteSticky);
            }
        }
    }

    /**
     * Depends on getPresenters returning the same presenters as at registration.
     */
    private void unregistEventBus() {
        List<BasePresenter> presenters = getPresenters();
        if (presenters != null && presenters.size() > 0) {
            for (BasePresenter presenter : presenters) {
                presenter.unregisterEventBus();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new ProgressMaskDialog(this);
        mStationUtils = StationUtils.getInstance(getApplicationContext());
        // When set, the default UT tracker is told to skip this activity as a page.
        if(mFragmentUTMode) {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        }

        // Runs after super.onCreate and after the dialog exists.
        if (needRegisteEventBus) {
            registEventBus();
        }
    }

    @Nullable
    private String mPageName = null;

    /**
     * 获取该activity的pageName
     */
    @Nullable
    @Override
    public String getPageName() {
        return mPageName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters stop receiving events only here, after super.onDestroy. release is called
        // without a null check and relies on onCreate having created the dialog.
        unregistEventBus();
        mProgressDialog.release();
        ToneUtil.getInstance().destory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed rather than released, so the same dialog can be shown again after resume. The
        // null check covers a pause before the dialog exists.
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        ToneUtil.getInstance().destory();
        MilavanStatistics.pageDisAppear(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 64 is handled. When PermissionsUtil.isGranted accepts the results, the
        // permissions are checked again through hasPermission. Other codes are ignored, and super
        // is not called.
        if (requestCode == 64 && PermissionsUtil.isGranted(grantResults)) {
            PermissionsUtil.hasPermission(this, permissions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a page name set, the appearance is reported under that name and the name is also
        // updated. Otherwise the plain pageAppear overload is used.
        if (getPageName() != null) {
            MilavanStatistics.pageAppear(this, getPageName());
            MilavanStatistics.updatePageName(this, getPageName());
        } else {
            MilavanStatistics.pageAppear(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // TextUtils.isEmpty treats both null and "" as unset, so nothing is pushed until
        // setSpmCntValue gives a value.
        if(!TextUtils.isEmpty(mSpmCntValue)) {
            MilavanStatistics.updateSpmPage(this, mSpmCntValue);
        }
    }

    private String mSpmCntValue;

    /**
     * The stored value is read at the next onStart, so it must be set before onStart to apply to
     * the current start.
     */
    @Override
    protected void setSpmCntValue(String spmCntValue) {
        mSpmCntValue = spmCntValue;
    }

    public abstract List<BasePresenter> getPresenters();


    @Override
    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    @Override
    public void showProgressMask(boolean show) {
        if(mProgressDialog != null) {
            if (show) {
                // Shows the fixed "加载中" label. The null check lets calls made before onCreate do
                // nothing.
                mProgressDialog.show("加载中");
            } else {
                mProgressDialog.dismiss();
            }

        }
    }

    public void setProgressMaskCancelable(boolean cancelable){
        if(mProgressDialog != null){
            mProgressDialog.setCancelable(cancelable);
        }
    }

    @Override
    public void showToast(String content) {
        // Uses the application context rather than the activity for toasts.
        ToastUtil.show(getApplicationContext(), content);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.show(getApplicationContext(), getString(resId));
    }

    public void setFragmentUTMode(boolean mode){
        mFragmentUTMode = mode;
    }

    /**
     * Signs the user out: the screens listening for finishAction are told to close, then the
     * session ends with the user data cleared.
     */
    protected void logout(String finishAction) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new android.content.Intent(finishAction));
        com.milavan.station.MilavanRuntime.getInstance().logout(this);
    }

}
