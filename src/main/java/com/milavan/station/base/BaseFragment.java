/*
 * A base fragment that builds its root view once and reuses it whenever the view is recreated.
 * Subclasses supply the layout through inflateFragment and one-time setup through initView. The
 * page URL is looked up in the FloatingPopupConfig maps to request a floating button and popup: on
 * first creation (except for the home page) and whenever the fragment is shown again. Hiding the
 * fragment releases the floating notice. Page tracking runs from onCreate and onViewCreated unless
 * autoTracePage is overridden to return false.
 */
package com.milavan.station.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.widget.fastball.FastballNoticeManager;
import com.milavan.station.common_business.widget.fastball.FloatingNoticeView;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.home.StationHomeFragmentV3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.util.FloatingButtonHelper;
import app.util.FloatingPopupConfig;
import app.util.PageTracker;
import app.util.PopupManager;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate from the context's layout inflater service, so it is null before onCreate.
     */
    protected LayoutInflater mInflater;
    /**
     * Cached root view. It is set once in onActivityCreated, and once it is non-null initView has
     * already run.
     */
    protected View mVParent;
    protected String mURLFragmentPage;

    /**
     * 创建Fragment的根布局
     */
    protected abstract View inflateFragment(ViewGroup container);

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * Returns null instead of throwing when called before the root has been cached.
     */
    public View findViewById(int viewId) {
        if (mVParent == null) {
            return null;
        }
        return mVParent.findViewById(viewId);
    }

    public String getURLFragmentPage() {
        return mURLFragmentPage;
    }

    public void setURLFragmentPage(String urlFragmentPage) {
        mURLFragmentPage = urlFragmentPage;
    }

    /**
     * 是否自动标记页面。
     * @return true表示Fragment中的页面会被自动标记, false表示不会自动标记
     */
    protected boolean autoTracePage() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        if (autoTracePage()) {
            PageTracker.markLaunching(this);
        }
        super.onCreate(savedInstanceState);
        // getContext() is non-null here because onAttach has already run.
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mVParent == null) {
            // On first creation the fresh layout is returned uncached, and onActivityCreated picks
            // it up later through getView.
            return inflateFragment(container);
        } else {
            // A reused root must be detached from its old parent, since a View can have only one
            // parent and adding it again would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) mVParent.getParent();
            if (parent != null) {
                parent.removeView(mVParent);
            }
            return mVParent;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the floating notice is hidden and its scroll id cleared. When shown again,
        // both the floating button and the popup are requested afresh.
        if (hidden) {
            releaseFloatingOnFragment();
        } else {
            requestFloatingOnFragment();
            requestPopupOnFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 首次创建时初始化View，并在非首页请求悬浮球和弹窗
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mVParent == null) {
            mVParent = getView();
            initView();
            // The home page URL skips these requests on first creation only. Showing it again
            // after hiding still triggers them through onHiddenChanged.
            if (!"http://milavan.com/station_home_page".equals(getURLFragmentPage())) {
                requestFloatingOnFragment();
                requestPopupOnFragment();
            }
        }
    }

    /**
     * 拦截触摸事件，防止事件穿透
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (autoTracePage()) {
            PageTracker.trackPage(this, view);
        }
        super.onViewCreated(view, savedInstanceState);
        // Consumes every touch by returning true.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
    }

    private void requestFloatingOnFragment() {
        Map<String, String> fastballPages = FloatingPopupConfig.fastballPages;
        // Only pages listed in fastballPages get a button. On StationHomeActivityV2 the
        // StationHomeFragmentV3 itself gets none and other fragments use the flagged variant.
        // Other BaseActivity hosts use the plain request, and hosts that are not a BaseActivity
        // get nothing.
        if (fastballPages != null && fastballPages.containsKey(getURLFragmentPage())) {
            String globalSceneTarget = FloatingPopupConfig.fastballPages.get(getURLFragmentPage());
            if (getActivity() instanceof BaseActivity) {
                if (getActivity() instanceof StationHomeActivityV2) {
                    if (!(this instanceof StationHomeFragmentV3)) {
                        FloatingButtonHelper.requestFloatingButtonWithFlag((BaseActivity) getActivity(), globalSceneTarget, true);
                    }
                } else {
                    FloatingButtonHelper.requestFloatingButton((BaseActivity) getActivity(), globalSceneTarget);
                }
            }
        }
    }

    private void requestPopupOnFragment() {
        Map<String, String> popupPages = FloatingPopupConfig.popupPages;
        if (popupPages != null && popupPages.containsKey(getURLFragmentPage())) {
            String globalScene = FloatingPopupConfig.popupPages.get(getURLFragmentPage());
            // The popup is requested through the global PopupManager with the scene mapped to this
            // page's URL.
            PopupManager.GLOBAL_POPUP_INSTANCE.showPopup(2, getActivity(), false, globalScene);
        }
    }

    /**
     * Clears the scroll id even when the host is not a BaseActivity and no view was hidden.
     */
    private void releaseFloatingOnFragment() {
        if (getActivity() instanceof BaseActivity) {
            FloatingNoticeView floatingNoticeView = ((BaseActivity) getActivity()).getGlobalFloatingNoticeView();
            if (floatingNoticeView != null) {
                floatingNoticeView.hide();
            }
        }
        FastballNoticeManager.FLOATING_HANDLER_INSTANCE.clearScrollId();
    }
}
