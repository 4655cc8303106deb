package com.milavan.iot.edge.network.model;

import com.milavan.iot.edge.network.protocol.Protocol;

/**
 * A request to an edge box over HTTP.
 */
public class HttpRequest<T> extends Request<T> {

    public HttpRequest() {
        super(Protocol.HTTP);
    }

    public HttpRequest(T payload, String action) {
        super(Protocol.HTTP, payload, action);
    }
}
