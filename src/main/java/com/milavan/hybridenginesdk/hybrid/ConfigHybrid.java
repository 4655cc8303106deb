/*
 * Declares a bridge domain whose one method, getConfigInfo, reads the call parameters and returns
 * without sending a success or failure reply.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import app.util.HybridCall;
import app.util.HybridPlugin;

@HBDomain
public class ConfigHybrid implements HybridPlugin {

    @HBMethod
    public void getConfigInfo(final HybridCall context) {
        context.getParams();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
