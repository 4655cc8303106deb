/* Stand-in for the Mtop SDK's WindVane plugin registration (com.taobao.mtop), which no registry serves. */
package com.taobao.mtop;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.mtop.wvplugin.MtopWVPlugin;

public class MtopWVPluginRegister {
    public static void register() {
        WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
    }
}
