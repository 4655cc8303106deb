/*
 * An abstract response base that extends BaseOutDo with one untyped request-context slot, which is
 * read and written through its getter and setter.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class BaseOutDoWithRequestContext extends BaseOutDo {
    private Object requestContext;

    public Object getRequestContext() {
        return this.requestContext;
    }

    public void setRequestContext(Object requestContext) {
        this.requestContext = requestContext;
    }
}
