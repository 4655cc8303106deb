/*
 * Describes the session-bound message center query at version 1.0, returning a list of
 * MBStationMessageDTO.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQuerymessagesResponse;

import java.util.List;

public class MessageQuery extends BaseRequest<List<MBStationMessageDTO> > {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.messagecenter.message.query";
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
     * Class objects cannot carry the List<MBStationMessageDTO> argument because of erasure, so
     * this concrete response class names the shape of the reply.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationQuerymessagesResponse.class;
    }

}
