package com.milavan.wenger_upgrade.sub;

/**
 * Installs firmware on one kind of sub-device (e.g. a printer): reports whether it can, the
 * device's version, and installs a package.
 */
public interface SubInstaller {
    boolean supportOTA(String device, String supplier, String hardwareVersion);

    String deviceVersion(String device, String supplier, String hardwareVersion);

    void install(String device, String hardwareVersion, String supplier, String updatePath,
                 String newVersion, OTAListener listener);
}
