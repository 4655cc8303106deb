package com.milavan.cabinet.iot.common.http;

/**
 * Result of one gateway call of the IoT runtime; the same shape as the wenger modules'
 * {@link com.milavan.wenger_base.network.HttpResponse}.
 */
public class HttpResponse<T> extends com.milavan.wenger_base.network.HttpResponse<T> {
}
