/*
 * Process-wide on/off flag for scanner-device monitoring, off until setEnabled(true) is called.
 * The volatile field lets readers on other threads see a change at once, and each change is
 * logged.
 */
package com.milavan.cabinet.asm.monitor.pistol;

import com.milavan.cabinet.asm.base.AsmLogger;

/**
 * Switch of the extra monitoring done on scanner (pistol) devices.
 */
public class PistolMonitor {
    private static final PistolMonitor INSTANCE = new PistolMonitor();
    private volatile boolean enabled = false;

    private PistolMonitor() {
    }

    public static PistolMonitor getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        AsmLogger.info("PistolMonitor", "enabled: " + enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
