/*
 * Holds a list of logistic orders and offers filtered views of it, using OrderStatusUtil to pick
 * signed orders or orders waiting for pickup. The constructor records whether any orders exist.
 * Both filters check that record first, so they return a new empty list rather than failing when
 * the input was null or empty.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.utils.OrderStatusUtil;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

public class FilteredOrderResult extends BaseResult {
    private List<LogisticOrderData> orders;
    private boolean hasOrders = true;

    public FilteredOrderResult(boolean success, List<LogisticOrderData> orders) {
        super(success);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Null and empty input are treated alike: the list is not stored, and hasOrders becomes
        // false.
        if (orders == null || orders.size() == 0) {
            this.hasOrders = false;
            return;
        }
        this.orders = orders;
    }

    public List<LogisticOrderData> getAvailableOrders() {
        List<LogisticOrderData> availables = new ArrayList<>();
        // Each call builds a fresh list, so changes the caller makes to it never reach the stored
        // orders.
        if (this.hasOrders) {
            for (LogisticOrderData item : orders) {
                if (OrderStatusUtil.isSignedOrder(item)) {
                    availables.add(item);
                }
            }
        }
        return availables;
    }

    public List<LogisticOrderData> getPendingOrders() {
        List<LogisticOrderData> waittings = new ArrayList<>();
        if (this.hasOrders) {
            for (LogisticOrderData item : orders) {
                if (OrderStatusUtil.isWaitingPickup(item)) {
                    waittings.add(item);
                }
            }
        }
        return waittings;
    }

    /**
     * Returns the stored list itself, unfiltered. This is null whenever the constructor received
     * no orders, including when it received an empty list.
     */
    public List<LogisticOrderData> getAllOrders() {
        return this.orders;
    }
}
