/*
 * Update strategy returning true for all four questions, which makes it the only strategy shown
 * that reports a rollback.
 */
package com.milavan.wenger_upgrade.upgrader.strategy;

public class RollbackUpdateStrategy implements UpdateStrategy {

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
        return true;
    }
}
