/*
 * A test bridge plugin: its one method logs a message and answers with a fixed string. It carries
 * no HBDomain annotation and ignores activity results.
 */
package com.milavan.station.bussiness.mini_app;

import android.content.Intent;
import android.util.Log;

import app.util.HybridCall;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridPlugin;

public class STTestMiniAppApi implements HybridPlugin {

    static final String TAG = "STTestMiniAppApi";

    @HBMethod
    public void getTestInfor(HybridCall hbContext) {
        Log.e("STTestMiniAppApi", "测试小程序接口");
        hbContext.onSuccessDirect("这个是测试代码");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
