/*
 * Holds the outcome of collecting by building number. Failed orders, user-cancelled orders and
 * user orders are lists of ScanDeliveryV2DTO.BeanDeliveryOrderItem, while successes are kept only
 * as a count. The nested CollectByBuildingNoInfo pairs a count with an order list and, lacking
 * static, is tied to an enclosing instance.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CollectByBuildingNoDTO implements IMTOPDataObject {

    private List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> collectFailed;
    /**
     * Successes keep only a number, while failures and user orders keep the full items.
     */
    private int collectSuccess;
    private List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> userCancelOrders;
    private List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> userOrders;

    public List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> getCollectFailed() {
        return collectFailed;
    }

    public int getCollectSuccess() {
        return collectSuccess;
    }

    public List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> getUserCancelOrders() {
        return userCancelOrders;
    }

    public List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> getUserOrders() {
        return userOrders;
    }

    public void setCollectFailed(List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> collectFailed) {
        this.collectFailed = collectFailed;
    }

    public void setCollectSuccess(int collectSuccess) {
        this.collectSuccess = collectSuccess;
    }

    public void setUserCancelOrders(List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> userCancelOrders) {
        this.userCancelOrders = userCancelOrders;
    }

    public void setUserOrders(List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> userOrders) {
        this.userOrders = userOrders;
    }

    /**
     * As a non-static inner class it needs an outer instance to be created, for example dto.new
     * CollectByBuildingNoInfo().
     */
    public class CollectByBuildingNoInfo {

        /**
         * count is set independently of orders, so nothing keeps it equal to orders.size().
         */
        private int count;
        private List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> orders;

        public int getCount() {
            return count;
        }

        public List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> getOrders() {
            return orders;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setOrders(List<ScanDeliveryV2DTO.BeanDeliveryOrderItem> orders) {
            this.orders = orders;
        }


    }
}
