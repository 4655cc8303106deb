/*
 * Callback for diagnostic results: a message with per-host NetworkDiagnostic entries, and
 * separately a list of NetworkInfo records.
 */
package com.milavan.wenger_apm.nrm.listener;

import com.milavan.wenger_apm.nrm.domain.NetworkDiagnostic;
import com.milavan.wenger_apm.nrm.domain.NetworkInfo;

import java.util.List;

public interface NetworkDiagnosticListener {
    /**网络连接请求后，需要立刻初始化NRM完成，并且接受到通知后，做出网络网络情况分析展示*/
    void onNetworkResult(String msg,List<NetworkDiagnostic> networkDiagnosticList);
    void onNetworkInfo(List<NetworkInfo> list);
}
