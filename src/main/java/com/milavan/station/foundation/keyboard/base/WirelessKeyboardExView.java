/*
 * Frame that shows one keyboard panel at a time, chosen by type. Panels come from factories
 * registered through addKeyboardView, and a WirelessKeyboardExManage builds and weakly caches
 * them. show makes the frame visible and swaps in the panel when the type changed or no panel is
 * current. It runs the optional IWhenShow hooks around the panel's show and reports the panel's
 * EditText to the listener. hide removes the panel, resets the current type and view, and reports
 * false.
 */
package com.milavan.station.foundation.keyboard.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.foundation.utils.TLogWrapper;

public class WirelessKeyboardExView extends FrameLayout {

    private KeyboardVisibilityListener listener;
    private final WirelessKeyboardExManage manage = new WirelessKeyboardExManage();
    private String currentType;
    /**
     * This strong reference keeps the cached weak entry alive while the panel is current.
     */
    private AbsKeyboardView currentView;

    public WirelessKeyboardExView(@NonNull Context context) {
        this(context, null);
    }

    public WirelessKeyboardExView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WirelessKeyboardExView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WirelessKeyboardExView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void show(String type) {
        show(type, null);
    }

    /**
     * 添加键盘
     */
    public <T extends AbsKeyboardView> void addKeyboardView(String type, AbsKeyboardView.Factory<T> factory) {
        // Re-registering a type replaces its factory, but an already built panel for that type
        // keeps being returned while it is reachable.
        manage.addViewFactory(type, factory);
    }

    public String getCurrentType() {
        return currentType;
    }

    public AbsKeyboardView getCurrentView() {
        return currentView;
    }

    /**
     * 根据type来展示View <br/>
     *
     * @param type 类型
     */
    public <T extends AbsKeyboardView> void show(String type, IWhenShow<T> show) {
        // False only for the same type with a panel current: showing "a" twice reruns the hooks
        // and show without re-adding the view.
        boolean needChange = true;
        if (TextUtils.equals(currentType, type) && currentView != null) {
            needChange = false;
        }
        // Set even if the lookup below fails; currentView is then null, so the next show of that
        // type retries.
        this.currentType = type;
        // isShown is also false under a hidden ancestor; setVisibility here changes only this
        // frame.
        if (!isShown()) {
            setVisibility(VISIBLE);
        }
        if (needChange) {
            if (getChildCount() != 0) {
                removeAllViews();
            }

            if (currentView != null) {
                currentView.hide();
            }

            AbsKeyboardView keyboardView = manage.getKeyboardView(type, getContext(), this);
            currentView = keyboardView;
            // An unknown type leaves the frame visible and empty, and the listener is not called.
            if (keyboardView == null) {
                TLogWrapper.loge("KeyboardExView", "-show-", "keyboardView == null");
                return;
            }

            // Order: beforeShow, panel show, prepareForShow, then attach, so prepareForShow sees
            // the panel before it is in the frame.
            if (show != null) {
                show.beforeShow();
            }

            keyboardView.show();

            // Raw cast because the panel's class is never checked against T; a wrong T fails
            // inside prepareForShow.
            if (show != null) {
                ((IWhenShow) show).prepareForShow(keyboardView);
            }

            addView(keyboardView.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (show != null) {
                show.beforeShow();
            }

            currentView.show();

            if (show != null) {
                ((IWhenShow) show).prepareForShow(currentView);
            }
        }
        // The listener is told only when the current panel has an EditText; otherwise the case is
        // just logged.
        if (listener != null && currentView != null && currentView.editText != null) {
            listener.onKeyboardVisibilityChanged(true, currentView.editText);
        } else {
            TLogWrapper.loge("KeyboardExView", "-show-", "something is null");
        }
    }

    public void hide() {
        // Only this container's own visibility counts; a hidden ancestor does not skip the reset.
        if (getVisibility() == VISIBLE) {
            if (getChildCount() != 0) {
                removeAllViews();
            }
            setVisibility(GONE);
            if (currentView != null) {
                currentView.hide();
            }
            currentType = "";
            // With currentView null, the next show always rebuilds, whatever type it asks for.
            currentView = null;
            if (listener != null) {
                listener.onKeyboardVisibilityChanged(false, null);
            }
        } else {
            TLogWrapper.loge("TestBackPressed", "-hide-", "isShown: false");
        }
    }

    public void setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Only forwards to the cached panels; the frame stays visible and keeps its children.
     */
    public void onDestroy() {
        manage.onDestroy();
    }
}
