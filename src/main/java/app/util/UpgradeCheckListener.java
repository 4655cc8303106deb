package app.util;

/**
 * Listener handed to DeviceLifecycleManager.checkUpgrade / startTimingUpgradeCheck; the manager
 * keeps the latest one.
 */
public interface UpgradeCheckListener {
}
