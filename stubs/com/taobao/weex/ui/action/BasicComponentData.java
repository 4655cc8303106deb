/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

/** Ref, type, attributes and styles of one component node. */
public class BasicComponentData {
    public String mRef;
    public String mComponentType;
    public String mParentRef;
    private final Map<String, Object> mAttributes = new HashMap<>();
    private final Map<String, Object> mStyles = new HashMap<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public Map<String, Object> getAttrs() {
        return mAttributes;
    }

    public Map<String, Object> getStyles() {
        return mStyles;
    }
}
