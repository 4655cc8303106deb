/*
 * Update strategy whose four answers are all fixed at false: no install, no forced install, no
 * clean install and no rollback.
 */
package com.milavan.wenger_upgrade.upgrader.strategy;

public class DownloadUpdateStrategy implements UpdateStrategy {
    @Override
    public boolean needInstall() {
        return false;
    }

    @Override
    public boolean forceInstall() {
        return false;
    }

    @Override
    public boolean cleanInstall() {
        return false;
    }

    @Override
    public boolean isRollback() {
        return false;
    }
}
