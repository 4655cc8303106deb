package com.milavan.cnloginsdk.customer.sdk.manager;

import com.milavan.cnloginsdk.customer.x.CnMemberMainThreadUtil;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;

import app.util.CnLoginSession;

/**
 * Switches the signed-in account to another employee: on success the returned session replaces
 * the current one (mtop, store and cookies), and the SDK's login info of an earlier company switch
 * is dropped, before the callback hears of it, on the main thread.
 */
public class SwitchEmployeeManager {

    public static void switchEmployee(Long employeeId, final RpcCallback<SessionInfo> callback) {
        CnMemberServices.getEmployeeService().switchEmployee(employeeId, new RpcCallback<SessionInfo>() {
            @Override
            public void onCompletion(final ResponseResult<SessionInfo> response) {
                CnMemberMainThreadUtil.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess() && response.getData() != null) {
                            LoginManager.getInstance().updateLoginInfo(response.getData());
                            // the login info of an earlier company switch would go on naming that employee
                            CnLoginSession.getInstance().clearSession();
                            CnmUnitManager.getInstance().configAmdcRouteHeader();
                        }
                        if (callback != null) {
                            callback.onCompletion(response);
                        }
                    }
                });
            }
        });
    }
}
