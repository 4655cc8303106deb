package com.milavan.cabinet.asm.config;

import android.content.Intent;
import android.text.TextUtils;

import com.milavan.cabinet.asm.base.AsmLogger;

/**
 * Applies an ASM configuration broadcast: the "config" extra is handed to
 * {@link ASMConfigInfo#updateConfig}, and the "asmCanOpen" extra (when present) switches ASM on
 * or off.
 */
public class ConfigUpdateHandler {
    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_CAN_OPEN = "asmCanOpen";
    private static final ConfigUpdateHandler INSTANCE = new ConfigUpdateHandler();

    private ConfigUpdateHandler() {
    }

    public static ConfigUpdateHandler getInstance() {
        return INSTANCE;
    }

    public void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_CAN_OPEN)) {
            ASMConfigInfo.getInstance().setAsmCanOpen(intent.getBooleanExtra(EXTRA_CAN_OPEN, true));
        }
        String config = intent.getStringExtra(EXTRA_CONFIG);
        if (!TextUtils.isEmpty(config)) {
            AsmLogger.info("ConfigUpdateHandler", "config: " + config);
            ASMConfigInfo.getInstance().updateConfig(config);
        }
    }
}
