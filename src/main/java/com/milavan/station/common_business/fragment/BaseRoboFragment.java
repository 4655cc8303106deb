/*
 * Base fragment that ties presenter event-bus registration to the fragment lifecycle and supplies
 * toasts, a loading dialog and page-name fields. Subclasses return their presenters from
 * getPresenters; onCreate and onResume register each one when needRegisteEventBus is set, onPause
 * unregisters them when needUnregisteOnPause is set, and onDestroyView always unregisters them and
 * dismisses the dialog. Tone playback is released in both onPause and onDestroy.
 */
package com.milavan.station.common_business.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.milavan.station.common_business.widget.iview.IView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.ToneUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.LoadingDialog2;
import com.milavan.station.utils.StationUtils;

/**
 * base fragment
 */
public abstract class BaseRoboFragment extends Fragment implements IView {

    protected EventBus mEventBus;

    /**
     * Read in onCreate and onResume, so a subclass must set it before super.onCreate for the first
     * registration to honour it.
     */
    protected boolean needRegisteEventBus = true;
    
    /**
     * Passed to each presenter's registeEventBus call as the sticky flag.
     */
    protected boolean needRegisteSticky = false;

    /**
     * When false, presenters stay registered while paused and are unregistered only in
     * onDestroyView.
     */
    protected boolean needUnregisteOnPause = true;

    protected StationUtils mStationUtils;

    protected LoadingDialog2 mProgressDialog;

    @NonNull
    protected String LOAD_DATA_FAILED = "加载数据失败";

    @Nullable
    private String mPageName = null;

    protected String mRoboFragmentPageName;

    private String mSpmCntValue;

    protected boolean autoTracePage() {
        return true;
    }

    @Nullable
    public String getPageName(){
        return mPageName;
    }

    public String getRoboFragmentPageName() {
        return mRoboFragmentPageName;
    }

    public void setPageName(String name){
        this.mPageName= name;
    }

    public void setRoboFragmentPageName(String roboFragmentPageName) {
        this.mRoboFragmentPageName = roboFragmentPageName;
    }

	protected void setSpmCntValue(String spmCntValue){
		this.mSpmCntValue=spmCntValue;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from getActivity(), so the fragment must already be attached; onDestroyView relies
        // on this being set.
        mProgressDialog = new LoadingDialog2(getActivity());
        // Uses the application context, which lives longer than the hosting activity.
        mStationUtils = StationUtils.getInstance(getActivity().getApplicationContext());
        if (needRegisteEventBus) {
            registEventBus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToneUtil.getInstance().destory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregistEventBus();
        // Safe to call without a null check because onCreate always assigns the dialog before the
        // view can be destroyed.
        mProgressDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (needUnregisteOnPause) {
            unregistEventBus();
        }
        ToneUtil.getInstance().destory();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRegisteEventBus) {
            registEventBus();
        }
    }


    @Override
    public void showProgressMask(boolean show) {

    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.show(getActivity(), getString(resId));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * must override if need obtain presenter's eventbus function
     * @return presenter list
     */
    public abstract List<BasePresenter> getPresenters();

    /**
     * getPresenters is called on every register and unregister, so it should return the same
     * presenters each time; a null or empty list skips the loop.
     */
    private void registEventBus() {
        List<BasePresenter> presenters = getPresenters();
        if (null != presenters && presenters.size() > 0) {
            for (BasePresenter presenter : presenters) {
                presenter.registeEventBus(needRegisteSticky);
            }
        }

    }

    /**
     * Can run twice in one lifecycle, from onPause and then onDestroyView, so each presenter may
     * receive unregisterEventBus more than once.
     */
    private void unregistEventBus() {
        List<BasePresenter> presenters = getPresenters();
        if (null != presenters && presenters.size() > 0) {
            for (BasePresenter presenter : presenters) {
                presenter.unregisterEventBus();
            }
        }

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
