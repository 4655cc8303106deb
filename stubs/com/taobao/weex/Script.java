/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex;

/** A page's JS source. */
public class Script {
    private final String mContent;

    public Script(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public int length() {
        return mContent == null ? 0 : mContent.length();
    }

    public boolean isEmpty() {
        return length() == 0;
    }
}
