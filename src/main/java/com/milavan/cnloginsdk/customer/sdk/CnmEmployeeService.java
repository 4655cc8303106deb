package com.milavan.cnloginsdk.customer.sdk;

import com.milavan.cnloginsdk.customer.sdk.manager.SwitchEmployeeManager;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;

/**
 * Employee entry points for the host.
 */
public class CnmEmployeeService {

    /**
     * Switches the session to the given employee; the new session is saved before the callback.
     */
    public static void switchEmployee(Long employeeId, RpcCallback<SessionInfo> callback) {
        SwitchEmployeeManager.switchEmployee(employeeId, callback);
    }
}
