/*
 * Update strategy that always requires installation, forces it and cleans before installing, while
 * reporting that it is not a rollback.
 */
package com.milavan.wenger_upgrade.upgrader.strategy;

public class ForceAndCleanUpdateStrategy implements UpdateStrategy {

    @Override
    public boolean needInstall() {
        return true;
    }

    @Override
    public boolean forceInstall() {
        return true;
    }

    @Override
    public boolean cleanInstall() {
        return true;
    }

    @Override
    public boolean isRollback() {
        return false;
    }
}
