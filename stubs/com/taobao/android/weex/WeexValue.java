/* Stand-in for the Weex 2 SDK (com.taobao.android.weex), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex;

/** A value passed between native code and the page. */
public class WeexValue {
    private final Object mValue;

    WeexValue(Object value) {
        mValue = value;
    }

    public Object getValue() {
        return mValue;
    }

    public boolean isNull() {
        return mValue == null;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
