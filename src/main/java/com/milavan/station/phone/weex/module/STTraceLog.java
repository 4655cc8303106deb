/*
 * Lets Weex pages call log and wtf; the bodies do nothing with the arguments, so each call returns
 * with no output.
 */
package com.milavan.station.phone.weex.module;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class STTraceLog extends WXModule {

    @WXModuleAnno
    public void log(String fd1, String s, String v, String a, String b) {
    }

    @WXModuleAnno
    public void log(String fd1, String s, String v, String a, String b, String c) {
    }

    @WXModuleAnno
    public void wtf(String msg) {
    }
}
