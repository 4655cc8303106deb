/*
 * Describes the session-bound call that fetches the station's employee list as EmployyMsgDTO
 * entries, with a concrete response class standing in for the erased List type.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.EmployyMsgDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationEmployeeGetEmployeeListResponse;

import java.util.List;

public class GetEmployeeList extends BaseRequest<List<EmployyMsgDTO> > {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.employee.getEmployeeList";
    }

    /**
     * Pinned to 2.0; editing this value changes which version of the endpoint the request names.
     */
    @Override
    protected String getApiVersion() {
        return "2.0";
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
        return MtopMilavanStationPoststationEmployeeGetEmployeeListResponse.class;
    }

}
