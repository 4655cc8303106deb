/*
 * Update strategy that requires a forced installation without cleaning first and without rolling
 * back; every answer is a constant.
 */
package com.milavan.wenger_upgrade.upgrader.strategy;

public class ForceUpdateStrategy implements UpdateStrategy {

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
        return false;
    }

    @Override
    public boolean isRollback() {
        return false;
    }
}
