/*
 * Declares one void call that fetches a message-center entry by its numeric id.
 */
package com.milavan.station.mtop.api;

public interface IMsgCenterDetailAPI {

    void queryMsgCenterDetail(long msgId);

}
