/*
 * Logs each received broadcast and hands the whole intent to the ConfigUpdateHandler singleton;
 * the receiver itself reads nothing from the intent.
 */
package com.milavan.cabinet.asm.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.milavan.cabinet.asm.base.AsmLogger;

public class ASMConfigBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AsmLogger.log("ASMConfigBroadcastReceiver", "接收到广播，配置需要更新");
        ConfigUpdateHandler.getInstance().handle(intent);
    }
}
