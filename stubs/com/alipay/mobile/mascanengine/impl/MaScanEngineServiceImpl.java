// Stand-in for the mPaaS scan engine service (not served by any registry): on create it starts one
// scan engine (the MaEngineService stand-in, ZBar-based) for the application, on destroy it frees it.
package com.alipay.mobile.mascanengine.impl;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.mascanengine.MaEngineService;

public class MaScanEngineServiceImpl extends MicroService {
    private MaEngineService engine;

    @Override
    protected void onCreate(Bundle params) {
        engine = new MaEngineService();
        engine.init(LauncherApplicationAgent.getInstance().getApplicationContext(), null);
    }

    @Override
    protected void onDestroy(Bundle params) {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
    }
}
