/*
 * Base activity for presenter-driven screens. It creates a loading dialog and the CompanyInfoCache
 * in onCreate, and ties each presenter's event bus registration to the lifecycle through the
 * abstract getPresenters. It also reports page appear and disappear events, with the optional page
 * name and spm value, to MilavanStatistics. Three flags decide when registration happens. They are
 * read in onCreate, onResume and onPause, so a subclass must set them before those run.
 */
package com.milavan.station.ui.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.IView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.ToneUtil;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CompanyInfoCache;
import app.util.LoadingDialog2;

/**
 * 
 * 注意registEventBus在onCreate()和onResume()中都会调用,unregistEventBus在onPause()和onDestroy()中都会调用,
 * 所以在子类中需要格外小心注册的控制，避免出现重复注册的BUG
 */
public abstract class BaseRoboActivity extends BaseActivity implements IView {

    /**
     * When null, onResume reports the page without a name.
     */
    @Nullable
    private String mPageName = null;

    /**
     * Set at the start of onCreate, so it is null before super.onCreate has run.
     */
    public Context mContext;

	protected LoadingDialog2 mProgressDialog;

	private String mSpmCntValue;

	/**
	 * Assigned in onCreate; subclasses may only use it after calling super.onCreate.
	 */
	public CompanyInfoCache mStationUtils;

    /**是否需要在显示到界面时候,主动注册eventbus,默认是需要的,若子类不需要,设置成false即可*/
    protected boolean needRegisteEventBus = true;

    /**
     * Passed unchanged to every presenter's registeEventBus call.
     */
    protected boolean needRegisteSticky = false;

    /**
     * When false, presenters stay registered through onPause and are unregistered only in
     * onDestroy.
     */
    protected boolean needUnregisteOnPause = true;

	/**
	 * 触发所有presenter注册eventbus
	 */
	private void registEventBus() {
		// getPresenters is called again on every pass, and a null or empty result means there is
		// nothing to register.
		List<BasePresenter> presenterList = getPresenters();
		if (presenterList != null && presenterList.size() > 0) {
			for (BasePresenter presenter : presenterList) {
				presenter.registeEventBus(needRegisteSticky);
			}
		}
	}

    private void unregistEventBus() {
        List<BasePresenter> presenterList = getPresenters();
        if (presenterList != null && presenterList.size() > 0) {
            for (BasePresenter presenter : presenterList) {
                presenter.unregisterEventBus();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    @Nullable
    public String getPageName() {
        return mPageName;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
		// The dialog exists from here on, and showProgressMask still checks it for null in case it
		// is called earlier.
		mProgressDialog = new LoadingDialog2(this);
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		mStationUtils = CompanyInfoCache.getInstance(getApplicationContext());

        // Reading the flag here means a subclass must set needRegisteEventBus before
        // super.onCreate, for example in a field initializer.
        if (needRegisteEventBus) {
            registEventBus();
        }

	}
	
	@Override
	protected void onDestroy() {
		unregistEventBus();
		super.onDestroy();
		// The loading dialog is dismissed on destroy, whereas showProgressMask(false) only hides
		// it so it can be shown again.
		mProgressDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (needUnregisteOnPause) {
			unregistEventBus();
		}
		// The shared ToneUtil instance is torn down on every pause, not only when the activity is
		// destroyed.
		ToneUtil.getInstance().destory();
		MilavanStatistics.pageDisAppear(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

        if (needRegisteEventBus) {
            registEventBus();
        }

		// A page name set through setPageName is reported and also recorded as the page's name;
		// without one, the page appears under the default reporting.
		if(getPageName() != null){
			MilavanStatistics.pageAppear(this, getPageName());
			MilavanStatistics.updatePageName(this,getPageName());
		} else {
			MilavanStatistics.pageAppear(this);
		}
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        //设置了spm时更新页面的spm
        if (!TextUtils.isEmpty(mSpmCntValue)) {
			MilavanStatistics.updateSpmPage(this, mSpmCntValue);
		}

    }
	
	@Override
    public void setPageName(String pageName) {
        this.mPageName = pageName;
    }
	
	@Override
	protected void setSpmCntValue(String spmCntValue) {
		this.mSpmCntValue = spmCntValue;
	}

	/**
	 * 显示或者隐藏操作遮罩
	 *
	 * @param isShow TRUE:显示 FALSE:隐藏
	 */
	@Override
	public void showProgressMask(boolean isShow) {
		if (mProgressDialog != null) {
			if (isShow) {
				// Shows the fixed text "加载中" and does nothing if the dialog was never created.
				mProgressDialog.show("加载中");
			} else {
				mProgressDialog.hide();
			}
		}
	}

	/**
	 * 显示消息
	 *
	 * @param msg toast显示信息
	 */
	@Override
	public void showToast(String msg) {
		// The application context lets the toast outlive this activity if it finishes right away.
		ToastUtil.show(getApplicationContext(), msg);
	}
	
	/**
	 * 显示消息
	 *
	 * @param id toast显示信息
	 */
	@Override
	public void showToast(int id) {
		ToastUtil.show(getApplicationContext(), getString(id));
	}

    /**
     * Each presenter returned here has its event bus registered and unregistered with this
     * activity's lifecycle; returning null or an empty list turns this off.
     */
    public abstract List<BasePresenter> getPresenters();

    /**
     * Signs the user out: the screens listening for finishAction are told to close, then the
     * session ends with the user data cleared.
     */
    protected void logout(String finishAction) {
        // A local broadcast stays inside this app's process, so only receivers registered in this
        // app see finishAction.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new android.content.Intent(finishAction));
        com.milavan.station.MilavanRuntime.getInstance().logout(this);
    }

}
