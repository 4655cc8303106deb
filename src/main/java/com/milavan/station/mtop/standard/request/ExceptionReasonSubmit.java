/*
 * Describes the session-bound call, at version 1.0, that submits a station exception item. Unlike
 * the reason list call, it yields a single ExceptionReasonSubmitDTO. Each override only returns a
 * constant, and the class adds no fields of its own.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.ExceptionReasonSubmitDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationExceptionReasonSubmitResponse;

/**
 * @desc:菜鸟驿站异常件提交
 */
public class ExceptionReasonSubmit extends BaseRequest<ExceptionReasonSubmitDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.practice.exceptionReasonSubmit";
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

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationExceptionReasonSubmitResponse.class;
    }
}
