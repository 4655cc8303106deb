/*
 * Declares one void call that reports an upgrade task result passed as a single string.
 */
package com.milavan.station.mtop.api;

public interface IRomUpdateAPI {

    void reportUpdateResult(String upgradeTaskResult);
}
