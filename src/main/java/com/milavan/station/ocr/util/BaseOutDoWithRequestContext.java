/*
 * Response data base type that adds an untyped request context, so a caller can attach and later
 * read back its own object.
 */
package com.milavan.station.ocr.util;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class BaseOutDoWithRequestContext extends BaseOutDo {
    private Object requestContext;
    public Object getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(Object requestContext) {
        this.requestContext = requestContext;
    }
}
