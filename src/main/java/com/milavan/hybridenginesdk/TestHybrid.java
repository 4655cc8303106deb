package com.milavan.hybridenginesdk;

import android.content.Intent;

import app.util.HybridCall;
import app.util.HybridPlugin;

/**
 * demo of HbridPlugin implementation:
 * 1.Implement interface:  public class DemoHybrid implements HybridPlugin
 * 2.Define you hbridPlugin method with @HBMethod
 */
public class TestHybrid implements HybridPlugin {

    @HBMethod
    public void getName(HybridCall context) {
        context.onFail(-1, "DemoHybrid");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
