/*
 * Extends the Weex input component with two page-callable methods, selectAll and setSelection,
 * that act directly on the host text view, plus a private helper that hides the soft keyboard
 * shortly after it is called.
 */
package com.milavan.one.hybrid.common.component;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WXInput extends com.taobao.weex.ui.component.WXInput {
    private static final String TAG = "WXInput";
    /**
     * Field initializers run after the super constructor returns, so getContext is already
     * available here.
     */
    private InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    public WXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXInput(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    private void hideSoftKeyboard() {
        if (getHostView() != null) {
            // Waits 16 ms, about one frame at 60 Hz, before hiding; the host view is read again
            // inside run.
            getHostView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.hideSoftInputFromWindow(getHostView().getWindowToken(), 0);
                }
            }, 16);
        }
    }

    @JSMethod
    public void selectAll() {
        getHostView().selectAll();
    }

    @JSMethod
    public void setSelection(int start, int end) {
        // The indices go straight to the host view with no range check.
        getHostView().setSelection(start, end);
    }
}
