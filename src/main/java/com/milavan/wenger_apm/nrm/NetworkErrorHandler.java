/*
 * Turns an aggregated exception summary into a NetworkError. The error is stamped with the current
 * time and the summary is run through a fast diagnostic. Unless the diagnostic reports success,
 * its result becomes the error type and the error goes to the notification handler. Any exception
 * along the way is logged and swallowed, so callers never see a failure.
 */
package com.milavan.wenger_apm.nrm;

import com.milavan.wenger_apm.nrm.domain.NetworkError;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StringUtil;

public class NetworkErrorHandler {
    private static final String TAG = "NRM|NetworkErrorHandler";

    public static void addNetworkError(String aggregateInfo) {
        try {
            NetworkError networkError = new NetworkError();
            String currentDateStr = DateUtils.getCurrentDateStr();
            networkError.setErrorTime(currentDateStr);
            long currentDateToLong = DateUtils.getCurrentDateToLong();
            networkError.setTimeStamp(currentDateToLong);
            networkError.setAggregateInfo(aggregateInfo);
            String fastNetworkDiagnosticByAggregateInfo = NetworkDiagnosticHandler.fastNetworkDiagnosticByAggregateInfo(aggregateInfo);
            WLog.i(TAG, "diagnosticResult: " + fastNetworkDiagnosticByAggregateInfo);
            // A success diagnostic means the summary is dropped without any notice or report.
            if (StringUtil.equals("NETWORK_SUCCESS", fastNetworkDiagnosticByAggregateInfo)) {
                return;
            }
            networkError.setErrorType(fastNetworkDiagnosticByAggregateInfo);
            NetworkNotificationHandler.addNetworkErrorNotice(networkError);
        } catch (Exception e) {
            WLog.i(TAG, "error: " + e.getMessage());
        }
    }
}
