/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.dom;

import java.util.HashMap;

/** Attributes of a node; value is its "value" attribute. */
public class WXAttr extends HashMap<String, Object> {
    public String getValue() {
        Object value = get("value");
        return value == null ? null : value.toString();
    }

    public static String getValue(java.util.Map<String, Object> attr) {
        Object value = attr == null ? null : attr.get("value");
        return value == null ? null : value.toString();
    }
}
