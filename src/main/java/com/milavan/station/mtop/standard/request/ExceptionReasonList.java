/*
 * Describes the session-bound call, at version 1.0, that fetches the list of station exception
 * reasons as ExceptionReasonListDTO entries.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.ExceptionReasonListDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationExceptionReasonListResponse;

import java.util.List;

/**
 * @desc:获取菜鸟驿站异常的原因列表
 */
public class ExceptionReasonList extends BaseRequest<List<ExceptionReasonListDTO> > {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.practice.exceptionReasonList";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    /**
     * The List<ExceptionReasonListDTO> type argument is erased at runtime and cannot be given as a
     * Class, so this concrete response class names the shape of the reply.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationExceptionReasonListResponse.class;
    }
}
