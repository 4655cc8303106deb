/*
 * Backs the employee part of the member service with two remote calls: one lists the employees of
 * the current member and one switches to a chosen employee, yielding a SessionInfo. Each method
 * builds a request object, fills in its fields and passes it to MtopRPCService.send together with
 * the response class and the result class that the callback is typed for. Nothing is returned
 * directly, so results reach the caller only through the callback.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.service;

import com.milavan.cnloginsdk.customer.ext.mtop.domain.list_employee.MtopMilavanCnmemberListEmployeesRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.list_employee.MtopMilavanCnmemberListEmployeesResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.switch_employee.MtopMilavanCnmemberSwitchEmployeeRequest;
import com.milavan.cnloginsdk.customer.ext.mtop.domain.switch_employee.MtopMilavanCnmemberSwitchEmployeeResponse;
import com.milavan.cnloginsdk.customer.ext.mtop.rpc.MtopRPCService;
import com.milavan.cnloginsdk.customer.x.domain.CnmEmployeeInfo;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.milavan.cnloginsdk.customer.x.employee.CnMemberEntEmployeeService;

import java.util.List;

/**
 * Holds no fields, so one instance can serve any number of calls, and the two methods may be
 * called in any order.
 */
public class CnMemberEntEmployeeServiceImpl implements CnMemberEntEmployeeService {
    @Override
    public void listEmployees(RpcCallback<List<CnmEmployeeInfo>> callback) {
        MtopMilavanCnmemberListEmployeesRequest request = new MtopMilavanCnmemberListEmployeesRequest();
        // The result class is given as the element type CnmEmployeeInfo, while the callback is
        // typed for a List of that type.
        MtopRPCService.send(request, MtopMilavanCnmemberListEmployeesResponse.class, callback, CnmEmployeeInfo.class);
    }

    @Override
    public void switchEmployee(Long employeeId, RpcCallback<SessionInfo> callback) {
        MtopMilavanCnmemberSwitchEmployeeRequest request = new MtopMilavanCnmemberSwitchEmployeeRequest();
        // The employee id is the only field set on the request and is passed through unchanged.
        request.setEmployeeId(employeeId);
        MtopRPCService.send(request, MtopMilavanCnmemberSwitchEmployeeResponse.class, callback, SessionInfo.class);
    }
}
