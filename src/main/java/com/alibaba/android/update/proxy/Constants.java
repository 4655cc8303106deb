/*
 * String keys naming an update core and three download-state services; UpdateServiceProxy matches
 * the last three to build state objects.
 */
package com.alibaba.android.update.proxy;

import com.taobao.verify.Verifier;

public interface Constants {
    public static final String PROXY_UPDATE_CORE = "proxy_update_core";
    /**
     * Keys are compared with TextUtils.equals, so each value must stay distinct from the others.
     */
    public static final String UNDOWNLOAD_STATE_SERVICE = "undownload_state_service";
    public static final String DOWNLOADING_STATE_SERVICE = "downloading_state_service";
    public static final String DOWNLOADED_STATE_SERVICE = "downloaded_state_service";
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
