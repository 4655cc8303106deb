/*
 * Serializable settings that decide when web pages open in the UC core container instead of the
 * system WebView.
 */
package com.milavan.station.foundation.navigation;

import java.io.Serializable;
import java.util.List;

public class UCCoreParam implements Serializable {
    /**
     * 是否启动uc core
     */
    public boolean use_uc_core;
    /**
     * uc core可用的最高系统版本，高于此版本的使用系统webview
     */
    public int available_version_code;
    /**
     * 排除列表，这个列表中的页面使用系统webview
     */
    public List<String> uc_black_urls;
}
