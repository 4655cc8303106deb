/* Stand-in for the Weex 2 SDK (com.taobao.android.weex), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex;

/** Wraps native values as WeexValue. */
public class WeexValueFactory {
    public WeexValue ofObject(Object value) {
        return new WeexValue(value);
    }

    public WeexValue ofString(String value) {
        return new WeexValue(value);
    }

    public WeexValue ofNull() {
        return new WeexValue(null);
    }
}
