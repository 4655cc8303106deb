/*
 * Declares void pickup-queue calls; batchPickup takes all its mail numbers in one string.
 */
package com.milavan.station.mtop.api;

public interface IQueuePickupAPI {
    void callNext();

    void lostQueue(String mailNo);

    void questAllNumber();

    void batchPickup(String mailNos);
}
