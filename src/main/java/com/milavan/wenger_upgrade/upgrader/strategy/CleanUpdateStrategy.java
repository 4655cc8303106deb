/*
 * Update strategy with fixed answers: install is needed and is done as a clean install, but it is
 * neither forced nor a rollback.
 */
package com.milavan.wenger_upgrade.upgrader.strategy;

public class CleanUpdateStrategy implements UpdateStrategy {

    @Override
    public boolean needInstall() {
        return true;
    }

    @Override
    public boolean forceInstall() {
        return false;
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
