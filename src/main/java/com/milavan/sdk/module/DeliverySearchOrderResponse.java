/*
 * Holds a parsed order-search response: a request id, a success flag, and, under
 * doc_dispatch_item_list, a wrapper whose doc_daily_dispatch_item list holds the DeliveryOrder
 * rows.
 */
package com.milavan.sdk.module;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 * 这是一个外包的包
 */

public class DeliverySearchOrderResponse {

    @JSONField(name = "request_id")
    public String requestId;

    @JSONField(name = "is_success")
    public boolean isSuccess;

    @JSONField(name = "doc_dispatch_item_list")
    public DeliveryOrderWrapper data;

    public DeliverySearchOrderResponse(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Present only to match the nested JSON level; data or its list may be null when a key is
     * missing.
     */
    public static class DeliveryOrderWrapper {
        @JSONField(name = "doc_daily_dispatch_item")
        public List<DeliveryOrder> deliveryOrders;

        public DeliveryOrderWrapper() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }
}
