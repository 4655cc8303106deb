/*
 * Turns a Weex component into an on-screen WirelessKeyboardView bound to a sibling text field.
 * When data is bound, it searches the parent component's children for a WXEditText, either as a
 * direct child or one level inside a WXFrameLayout. It then wires a WirelessKeyboardHelper to that
 * field and the keyboard view, and shows the keyboard when the field is tapped. Key codes come
 * back through the helper: -7 hides the keyboard, and -4 sends the field's text to the JS callback
 * stored by setOnSearchListener.
 */
package com.milavan.station.phone.weex.component.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardHelper;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;
import com.taobao.weex.ui.view.WXFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class STWXKeyboardView extends WXComponent<WirelessKeyboardView> {

    /**
     * Set from JS through setOnSearchListener; while it is null, the search key does nothing.
     */
    private JSCallback mCallback;

    private WirelessKeyboardView mKeyboardView;
    
    /**
     * Built in initialize only when a sibling text field is found. The click listener reads this
     * field each time it runs, so it uses the newest helper.
     */
    private WirelessKeyboardHelper mStationKeyboardHelper;




    public STWXKeyboardView(WXSDKInstance instance, WXVContainer parent, int instanceType, BasicComponentData basicComponentData) {
        super(instance, parent, instanceType, basicComponentData);
    }

    /**
     * Create a component with style and attributes
     */
    public STWXKeyboardView(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceType, isLazy, basicComponentData);
    }

    public STWXKeyboardView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public STWXKeyboardView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WirelessKeyboardView initComponentHostView(@NonNull Context context) {
        // Kept so that initialize can hand the same view to the helper.
        mKeyboardView = new WirelessKeyboardView(context);
        return mKeyboardView;
    }

    @Override
    public void bindData(@NonNull WXComponent component) {
        super.bindData(component);

        // With no matching field, no helper is built and no click listener is set.
        EditText parentEditText = findEditText();
        if (parentEditText != null) {
            // Each bindData call that finds a field builds a new helper and replaces the field's
            // click listener.
            initialize(getContext(), parentEditText);

            parentEditText.setOnClickListener(v -> {
                if (!mStationKeyboardHelper.isVisible()) {
                    mStationKeyboardHelper.show();
                }
            });
        }
    }



    /**
     * Returns null when no sibling matches. Only the parent's direct children, and the children
     * one level inside a WXFrameLayout, are checked.
     */
    private EditText findEditText() {

        WXEditText parentEditText = null;

        int childCount = getParent().getChildCount();

        for (int i = 0; i < childCount; i++) {

            WXComponent child = getParent().getChild(i);
            View component = child.getRealView();

            if (component instanceof WXEditText) {
                parentEditText = (WXEditText) component;
                break;
            }

            if (component instanceof WXFrameLayout) {

                WXFrameLayout wxFrameLayout = (WXFrameLayout) component;

                int frameLayoutChildCount = wxFrameLayout.getChildCount();
                for (int j = 0; j < frameLayoutChildCount; j++) {
                    View childAt = wxFrameLayout.getChildAt(j);

                    if (childAt instanceof WXEditText) {
                        parentEditText = (WXEditText) childAt;
                        break;
                    }
                }
            }
        }

        return parentEditText;
    }

    private void initialize(Context context, EditText editText) {
        mStationKeyboardHelper = new WirelessKeyboardHelper(context, 1001, mKeyboardView);
        mStationKeyboardHelper.setEditText(editText);
        // -7: hide the keyboard, -4: search with the current text
        mStationKeyboardHelper.setCallBack("BUSINESS", primaryCodeInt -> {
            if (primaryCodeInt == -7) {
                mStationKeyboardHelper.hide();
            } else if (primaryCodeInt == -4 && mCallback != null) {

                // The text is read when the key is pressed, so it matches the field's current
                // content.
                String keywordString = editText.getText().toString();

                Map<String, Object> resultMap = new HashMap<>(1);
                resultMap.put("result", keywordString);
                mCallback.invoke(resultMap);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
    }
    
    @JSMethod
    public void setOnSearchListener(JSCallback callback) {
        // Replaces any earlier callback; the search key uses whichever callback is set when it is
        // pressed.
        this.mCallback = callback;
    }
}
