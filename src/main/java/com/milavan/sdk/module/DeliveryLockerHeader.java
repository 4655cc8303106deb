/*
 * Header row for the delivery-station list, holding total and free locker counts and the station
 * address in public fields that callers set directly.
 */
package com.milavan.sdk.module;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverycabinet.DeliveryLockerHeaderProvider;
import com.taobao.verify.Verifier;

/**
 * 配送站的列表的Header
 */

public class DeliveryLockerHeader implements IItemBean {

    /**
     * 快递柜总数量
     */
    public int totalCount;

    /**
     * 空闲的快递柜数量
     */
    public int freeCount;

    /**
     * 配送站的地址
     */
    public String address;

    public DeliveryLockerHeader(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    /**
     * Maps every header to DeliveryLockerHeaderProvider, whatever its counts or address.
     */
    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return DeliveryLockerHeaderProvider.class;
    }
}
