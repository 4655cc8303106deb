package com.milavan.cnloginsdk.customer.x.employee;

import com.milavan.cnloginsdk.customer.x.domain.CnmEmployeeInfo;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;

import java.util.List;

/**
 * Employees of an enterprise account: list them, and switch the session to one.
 */
public interface CnMemberEntEmployeeService {
    void listEmployees(RpcCallback<List<CnmEmployeeInfo>> callback);

    void switchEmployee(Long employeeId, RpcCallback<SessionInfo> callback);
}
