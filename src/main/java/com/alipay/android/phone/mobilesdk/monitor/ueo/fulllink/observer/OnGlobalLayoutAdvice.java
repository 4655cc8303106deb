/*
 * Measures when a page first finishes layout. After a fragment's onViewCreated, or after any
 * advised call on a BaseActivity or BaseFragmentActivity, it registers a one-shot global-layout
 * listener on the page's view. On the first layout pass the listener removes itself and posts an
 * OnGlobalLayoutRunnable carrying the app id, the page's simple class name and the time of that
 * pass. Targets without an app id, a view or a live observer are skipped, and only
 * onExecutionAfter does anything.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.OnGlobalLayoutRunnable;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.fragment.BaseFragment;
import com.alipay.mobile.framework.app.fragment.FragmentApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class OnGlobalLayoutAdvice implements Advice {

    @Override
    public void onExecutionAfter(String name, Object target, Object[] args) {
        try {
            // This is the fragment path; it returns at the end, so the activity path below never
            // runs for this name.
            if("void com.alipay.mobile.framework.app.fragment.BaseFragment.onViewCreated(View, Bundle)".equals(name)) {
                if( !(target instanceof BaseFragment)) {
                    return;
                }
                final BaseFragment  fragment = (BaseFragment) target;
                FragmentApplication fragmentApplication = fragment.getFragmentApplication();
                if (fragmentApplication == null) {
                    return;
                }
                // The fragment's app id comes from its FragmentApplication, while the activity
                // path uses getAppTrackId.
                final String appId = fragmentApplication.getAppId();
                if (TextUtils.isEmpty(appId)) {
                    return;
                }
                // 页面布局监听
                final View view = fragment.getView();
                if (view == null) {
                    return;
                }

                // The simple class name serves as the page id, so two fragments of the same class
                // report the same page.
                final String pageId = fragment.getClass().getSimpleName();
                final ViewTreeObserver observer = view.getViewTreeObserver();

                if (observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public final void onGlobalLayout() {
                            // The observer is fetched again because the one captured at
                            // registration may no longer be alive. The listener is removed on the
                            // first call, so each registration yields one runnable.
                            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                            if (viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnGlobalLayoutListener(this);
                            }

                            // Time is read inside the callback, so it marks the first layout pass
                            // rather than the time of onViewCreated.
                            OnGlobalLayoutRunnable runnable = new OnGlobalLayoutRunnable(appId, pageId, SystemClock.elapsedRealtime());
                            HandlerFactory.getInstance().getHandler().post(runnable);
                        }
                    });
                }
                return;
            }

            // Any name other than the fragment one reaches here, and only the target's type
            // decides whether it is handled.
            final Activity activity;
            final String appId;
            final String pageId;
            if (target instanceof BaseFragmentActivity) {
                 activity = (BaseFragmentActivity) target;
                appId = ((BaseFragmentActivity) activity).getAppTrackId();
                pageId = activity.getClass().getSimpleName();
            } else if(target instanceof BaseActivity) {
                 activity = (BaseActivity) target;
                appId = ((BaseActivity) activity).getAppTrackId();
                pageId = activity.getClass().getSimpleName();
            } else {
                 activity = null;
                 appId = null;
                 pageId = null;
            }

            if (activity == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pageId)) {
                return;
            }
            // 页面布局监听
            View view = activity.getWindow().peekDecorView();
            if (view == null) {
                return;
            }
            // A final copy lets the anonymous listener reach the view.
            final View finalView = view;

            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        ViewTreeObserver viewTreeObserver = finalView.getViewTreeObserver();
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this);
                        }

                        OnGlobalLayoutRunnable runnable = new OnGlobalLayoutRunnable(appId, pageId, SystemClock.elapsedRealtime());
                        HandlerFactory.getInstance().getHandler().post(runnable);
                    }
                });
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String name, Object target, Object[] args) {
        return null;
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String name, Object target, Object[] args) {
        return null;
    }

    @Override
    public void onCallBefore(String name, Object target, Object[] args) {

    }

    @Override
    public void onCallAfter(String name, Object target, Object[] args) {

    }

    @Override
    public void onExecutionBefore(String name, Object target, Object[] args) {

    }
}
