/*
 * Ties the presenters returned by getPresenters to the fragment lifecycle. They are registered for
 * events in onCreate and again in onResume, and unregistered in onPause when needUnregisteOnPause
 * is set, and in onDestroyView. onCreate also builds a progress mask dialog bound to the host
 * activity, and onDestroyView releases it. When autoTracePage returns true, page tracing is
 * recorded at create and at view creation. The need* flags must hold their values by the time
 * onCreate reads them.
 */
package com.milavan.station.ui.activity.base;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.inject.provider.ProgressMaskDialog;
import com.milavan.station.trace.TraceProxy;
import com.milavan.station.ui.iview.IView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.ToneUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import trace.page.PageTraceHelper;

/**
 * 所有Fragment的基类，封装了ProgressMask，并且包含了事件绑定机制<br/>
 * 对于EventBus绑定的机制<br/>
 * 如果需要绑定Presenter和View的事件绑定，则必须重写getPresenters方法，<br/>
 * 这样在View的生命周期中会通知BasePresenter的相关方法<br/>
 */
public abstract class BaseRoboFragment extends Fragment implements IView {
    protected ProgressMaskDialog mProgressDialog;
    public StationUtils mStationUtils;

    protected EventBus mEventBus;

    /**
     * 是否需要绑定事件
     */
    protected boolean needRegisteEventBus = true;
    /**
     * 需要绑定事件，是否绑定sticky粘性事件
     */
    protected boolean needRegisteSticky = false;
    /**
     * 需要绑定事件，是否要在onPause的生命周期中取消事件绑定
     */
    protected boolean needUnregisteOnPause = true;

    /** 加载数据失败提示 **/
    @NonNull
    protected String LOAD_DATA_FAILED = "加载数据失败";

    protected TraceProxy mTraceProxy;

    /**
     * Calls getPresenters afresh on each call and registers every presenter it returns, passing
     * needRegisteSticky. A null or empty list does nothing. Called from both onCreate and
     * onResume.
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
     * Calls getPresenters again rather than keeping a list, so it must return the same presenters
     * that were registered for unregistration to reach them.
     */
    private void unregistEventBus() {
        List<BasePresenter> presenters = getPresenters();
        if (presenters != null && presenters.size() > 0) {
            for (BasePresenter presenter : presenters) {
                presenter.unregisterEventBus();
            }
        }
    }

    @Nullable
    private String mPageName = null;

    /**
     * 获取该Fragment的pageName
     */
    @Nullable
    public String getPageName() {
        return mPageName;
    }

    protected String mRoboFragmentPageName;

    public String getRoboFragmentPageName() {
        return mRoboFragmentPageName;
    }

    public void setRoboFragmentPageName(String name) {
        mRoboFragmentPageName = name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // autoTracePage is checked before super.onCreate, so an override must not depend on state
        // set up in onCreate.
        if(autoTracePage()) {
            PageTraceHelper.trackFragmentCreate(this);
        }
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here. The dialog lives until onDestroyView releases it.
        mProgressDialog = new ProgressMaskDialog(getActivity());
        mProgressDialog.setOnDismissListener(new ProgressMaskDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mTraceProxy != null) {
                }
            }
        });
        // Built from the application context, not from the activity.
        mStationUtils = StationUtils.getInstance(getActivity().getApplicationContext());
        if (needRegisteEventBus) {
            registEventBus();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared ToneUtil instance is torn down here, and also on every pause.
        ToneUtil.getInstance().destory();
    }

    /**
     * Returning false skips both PageTraceHelper calls, in onCreate and in onViewCreated.
     */
    protected boolean autoTracePage() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(autoTracePage()) {
            PageTraceHelper.trackFragmentViewCreated(this, view);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here covers fragments that keep their registration through pauses because
        // needUnregisteOnPause is false.
        super.onDestroyView();
        unregistEventBus();
        mProgressDialog.release();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the flag false, presenters keep receiving events while paused, until onDestroyView.
        if (needUnregisteOnPause) {
            unregistEventBus();
        }
        ToneUtil.getInstance().destory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the registration that onPause removed. On first start it follows the
        // registration already done in onCreate.
        if (needRegisteEventBus) {
            registEventBus();
        }
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    private String mSpmCntValue;

    protected void setSpmCntValue(String spmCntValue) {
        mSpmCntValue = spmCntValue;
    }

    /**
     * This list drives both registration and unregistration. Null or empty means no presenters.
     */
    public abstract List<BasePresenter> getPresenters();

    @Override
    public void showProgressMask(boolean show) {
    }

    @Override
    public void showToast(String content) {
        // Uses the host activity as the toast context.
        ToastUtil.show(getActivity(), content);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.show(getActivity(), getString(resId));
    }

    public void setTraceProxy(TraceProxy proxy) {
    }

}
