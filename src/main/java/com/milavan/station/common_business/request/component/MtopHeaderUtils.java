package com.milavan.station.common_business.request.component;

/**
 * The common-business name of the mtop header helper; see
 * {@link com.milavan.station.mtop.api.impl.mtop.common.MtopHeaderUtils}.
 */
public class MtopHeaderUtils extends com.milavan.station.mtop.api.impl.mtop.common.MtopHeaderUtils {
}
