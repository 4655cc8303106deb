package com.milavan.station.common_business.request.component;

/**
 * The common-business name of the station's mtop request base; response handling, auto-login,
 * statistics and the custom domain are {@link com.milavan.station.mtop.standard.BaseRequest}'s.
 */
public abstract class BaseRequest<DTO> extends com.milavan.station.mtop.standard.BaseRequest<DTO> {
}
