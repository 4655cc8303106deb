/*
 * Registers the Mtop and user-track modules with the Weex SDK manager, passing any registration
 * exception to the caller.
 */
package com.milavan.one.hybrid.ali.common.module;

import com.milavan.one.hybrid.WeexSDKManager;

/**
 * 公共模块注册
 *
 */
public final class HybridModuleRegister {

    public static void registerAll() throws Exception {
        WeexSDKManager.getInstance().registerModule(CNCMtop.class);
        WeexSDKManager.getInstance().registerModule(CNCUserTrack.class);
    }
}
