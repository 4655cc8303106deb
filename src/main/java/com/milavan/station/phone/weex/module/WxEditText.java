/*
 * Weex edit-text component with three additions: a rawType property that maps type names to
 * Android input types, a show method that toggles password masking, and a method that exposes the
 * component's ref to script. setRawType turns the name into flags through getInputType, which for
 * some names also changes the host view's masking or focusability before the flags are applied.
 */
package com.milavan.station.phone.weex.module;

import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

public class WxEditText extends AbstractEditComponent {
    public WxEditText(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    /**
     * Unknown names fall back to plain text. "date" and "time" break out of the switch, so they
     * make the view unfocusable and yield 0. For example, "number" gives TYPE_CLASS_NUMBER |
     * TYPE_NUMBER_FLAG_DECIMAL, which allows a decimal point.
     */
    private int getInputType(String type) {
        switch (type) {
            case "text":
                return InputType.TYPE_CLASS_TEXT;
            case "number":
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            case "password":
                if (getHostView() != null) {
                    getHostView().setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case "email":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "url":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case "tel":
                return InputType.TYPE_CLASS_PHONE;
            case "date":
                getHostView().setFocusable(false);
                break;
            case "time":
                if (getHostView() != null) {
                    getHostView().setFocusable(false);
                }
                break;
            case "datetime":
                return InputType.TYPE_CLASS_DATETIME;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
        return 0;
    }

    @JSMethod
    public String getWeexRef(){
        return getRef();
    }

    @WXComponentProp(name = "rawType")
    public void setRawType(String rawType) {
        // A null rawType, or no host view yet, leaves the input type unchanged; a null string
        // would otherwise throw in the switch.
        if (rawType == null || getHostView() == null) {
            return;
        }
        ((EditText) getHostView()).setRawInputType(getInputType(rawType));
    }

    @JSMethod
    public void show(boolean show) {
        WXEditText editText = getHostView();
        if (editText != null) {
            // true shows the text in plain form; false masks it as a password.
            if (show) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
