package com.milavan.sdk.user;

//订单变化Listener
public interface OrderChangeListener {

    // 派件单发生变化
    void onDeliveryOrderNumberChange(int newNumber);

}
