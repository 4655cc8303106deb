package com.milavan.station.api.impl.mtop.param;

/**
 * The orders and text of one batch of pickup messages.
 */
public class BatchSendMessageReq {
}
