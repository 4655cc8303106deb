/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Older node form: ref, type, attributes and styles. */
public class WXDomObject {
    private String mRef;
    private String mType;
    public final WXAttr attr = new WXAttr();
    private Object mExtra;
    private final Map<String, Object> mStyles = new HashMap<>();
    private final Set<String> mEvents = new HashSet<>();

    public String getRef() {
        return mRef;
    }

    public void setRef(String ref) {
        mRef = ref;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public WXAttr getAttrs() {
        return attr;
    }

    /** What layout made of the node: for a text node, its value as a Spannable unless set. */
    public Object getExtra() {
        if (mExtra == null && attr.getValue() != null) {
            mExtra = new android.text.SpannableString(attr.getValue());
        }
        return mExtra;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }

    public Map<String, Object> getStyles() {
        return mStyles;
    }

    /** The event types the page listens to on this node. */
    public Set<String> getEvents() {
        return mEvents;
    }
}
