/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework.module;

import android.content.Intent;

import com.taobao.android.weex_framework.MUSDKInstance;

/** Base of MUS native modules, made per instance with the registered name. */
public abstract class MUSModule {
    private final String mModuleName;
    private final MUSDKInstance mInstance;

    public MUSModule(String moduleName, MUSDKInstance instance) {
        mModuleName = moduleName;
        mInstance = instance;
    }

    public MUSDKInstance getInstance() {
        return mInstance;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    protected void onDestroy() {
    }
}
