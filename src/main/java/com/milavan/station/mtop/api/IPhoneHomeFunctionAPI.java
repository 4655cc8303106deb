/*
 * Declares three void requests with no arguments: banner data, unread message counts and the
 * function list.
 */
package com.milavan.station.mtop.api;

public interface IPhoneHomeFunctionAPI {
    public void getBannerData();

    public void getUnReadMessageCounts();

    void getFunctionList();
}
