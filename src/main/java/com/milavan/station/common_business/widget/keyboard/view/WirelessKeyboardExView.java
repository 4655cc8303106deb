/*
 * Hosts one keyboard panel at a time inside a FrameLayout, picked by a string type.
 * addKeyboardView registers a factory per type in a KeyboardPanelManager. show obtains the panel
 * for a type from that manager, makes its view the only child, calls the optional pre-show
 * callback, and tells the visibility listener which editText the panel serves. hide removes the
 * panel, clears the tracked type and view, and reports that the keyboard is hidden. onDestroy
 * passes a clear call on to the manager.
 */
package com.milavan.station.common_business.widget.keyboard.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.milavan.station.foundation.utils.TLogWrapper;

public class WirelessKeyboardExView extends FrameLayout {
    private final KeyboardPanelManager manage = new KeyboardPanelManager();
    /**
     * Type given to the last show; hide resets it to "", so showing the same type again builds a
     * new panel.
     */
    private String currentType;
    /**
     * Panel now attached; null before the first show, after hide, or when the manager returned no
     * panel.
     */
    private BaseKeyboardView currentView;
    private KeyboardVisibilityListener listener;

    public WirelessKeyboardExView(@NonNull Context context) {
        this(context, null);
    }

    public WirelessKeyboardExView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WirelessKeyboardExView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WirelessKeyboardExView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 注册指定类型的键盘工厂
     */
    public <T extends BaseKeyboardView> void addKeyboardView(String key,
                                                             BaseKeyboardView.KeyboardPanelFactory<T> factory) {
        manage.register(key, factory);
    }

    public void setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * The cast to T is unchecked, so the caller must pick a T that matches the panel class
     * registered for this type.
     */
    public <T extends BaseKeyboardView> void show(String type, PreShowCallback<T> preShowCallback) {
        // TextUtils.equals treats two nulls as equal, but a first call still rebuilds because
        // currentView starts out null.
        boolean needChange = !TextUtils.equals(currentType, type) || currentView == null;
        currentType = type;

        // isShown is also false when an ancestor is hidden; this only sets this view's own
        // visibility.
        if (!isShown()) {
            setVisibility(VISIBLE);
        }

        if (needChange) {
            if (getChildCount() != 0) {
                removeAllViews();
            }

            if (currentView != null) {
                // The outgoing panel is told to hide before the new one is fetched from the
                // manager.
                currentView.hide();
            }

            currentView = manage.obtain(type, getContext(), this);
            // When obtain returns null the view stays visible with no children, currentType keeps
            // the new type and the listener is not called.
            if (currentView == null) {
                return;
            }

            currentView.show();
            if (preShowCallback != null) {
                // On a new panel the callback runs after show but before its view is attached.
                preShowCallback.preShow((T) currentView);
            }

            addView(currentView.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            currentView.show();
            if (preShowCallback != null) {
                preShowCallback.preShow((T) currentView);
            }
        }

        // The listener hears true only if a panel exists and has an editText; otherwise the case
        // is logged to both logcat and TLogWrapper.
        if (listener != null && currentView != null && currentView.editText != null) {
            listener.onKeyboardVisibilityChanged(true, currentView.editText);
        } else {
            Log.e("KeyboardExView", "something is null");
            TLogWrapper.loge("KeyboardExView", "-show-", "something is null");
        }
    }

    public void show(String type) {
        show(type, null);
    }

    public void hide() {
        // Does nothing while not shown, so if an ancestor is hidden the current type and panel are
        // kept.
        if (isShown()) {
            if (getChildCount() != 0) {
                removeAllViews();
            }

            setVisibility(GONE);
            if (currentView != null) {
                currentView.hide();
            }

            currentType = "";
            currentView = null;
            if (listener != null) {
                listener.onKeyboardVisibilityChanged(false, null);
            }
        }
    }

    public BaseKeyboardView getCurrentView() {
        return currentView;
    }

    public String getCurrentType() {
        return currentType;
    }

    /**
     * Leaves the attached panel and the listener as they are and only calls the manager's clear.
     */
    public void onDestroy() {
        manage.clear();
    }
}
