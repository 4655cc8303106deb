package com.milavan.station.common_business.request.component;

/**
 * The common-business name of the mtop header provider; see
 * {@link com.milavan.station.mtop.standard.HeaderImpl}.
 */
public class HeaderImpl extends com.milavan.station.mtop.standard.HeaderImpl {
}
