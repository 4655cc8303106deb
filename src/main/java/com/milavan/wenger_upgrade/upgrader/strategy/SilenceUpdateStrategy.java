/*
 * Update strategy that behaves the same as the download one: each of its four answers is a
 * constant false.
 */
package com.milavan.wenger_upgrade.upgrader.strategy;

public class SilenceUpdateStrategy implements UpdateStrategy {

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
