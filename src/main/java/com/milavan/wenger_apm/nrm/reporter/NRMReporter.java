/*
 * Sends network monitoring records to a Reporter and keeps any that could not be sent in
 * NetworkDataService for a later retry. Each public report method checks
 * SwitchAndSamplingRateHelper.isWillReport on the caller's thread and, if that allows it, queues
 * the work on one background thread, so sends and store updates from this class happen one at a
 * time in call order. Every eventualMustReport method stores the record as JSON under a type name
 * when sending fails, and after a successful send it calls reportSavedNetworkData to resend the
 * stored backlog; init runs that resend once on its own.
 */
package com.milavan.wenger_apm.nrm.reporter;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.nrm.NetworkInfoHandler;
import com.milavan.wenger_apm.nrm.config.NRMConfigHelper;
import com.milavan.wenger_apm.nrm.domain.NetworkAbnormalPage;
import com.milavan.wenger_apm.nrm.domain.NetworkDiagnostic;
import com.milavan.wenger_apm.nrm.domain.NetworkError;
import com.milavan.wenger_apm.nrm.domain.NetworkException;
import com.milavan.wenger_apm.nrm.domain.NetworkStatusInfo;
import com.milavan.wenger_apm.nrm.utils.NetworkUtils;
import com.milavan.wenger_apm.reporter.DefaultReporter;
import com.milavan.wenger_apm.reporter.Reporter;
import com.milavan.wenger_apm.reporter.ReporterParams;
import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;
import com.milavan.wenger_base.databases.NetworkData;
import com.milavan.wenger_base.databases.NetworkDataService;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NRMReporter {
    public static final String TAG = "NRM|NRMReporter";
    /**
     * Created eagerly at class load; getInstance always returns this one object, so all callers
     * share the executor and the stored backlog.
     */
    private static final NRMReporter ourInstance = new NRMReporter();
    /**
     * A single worker thread keeps the tasks serial, so reportSavedNetworkData never runs at the
     * same time as another task from this class. Each task catches and logs its own exceptions,
     * which submit would otherwise keep silently in the discarded Future.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Reporter reporter;

    private NRMReporter() {
        this.reporter = new DefaultReporter();
    }

    /**
     * With no connection the page record is stored without a send attempt; otherwise it is sent
     * once and stored if that attempt fails. The stored type string must equal the one
     * reportSavedNetworkData checks, or the row is never replayed.
     */
    private void eventualMustReportNetworkAbnormalPage(NetworkAbnormalPage data) {
        if (!NetworkUtils.isConnected()) {
            NetworkAbnormalPage tempValue = data;
            NetworkData networkData = new NetworkData(null, "NetworkAbnormalPage", JSON.toJSONString(tempValue));
            NetworkDataService.getInstance().add(networkData);
            return;
        }
        boolean reportSuccess = this.reporter.reportEvent("NetworkAbnormalPage", data);
        WLog.d(TAG, "reportEvent: " + JSON.toJSONString(data) + " success: " + reportSuccess);
        // A successful live send is the point at which the backlog gets flushed.
        if (reportSuccess) {
            reportSavedNetworkData();
            return;
        }
        NetworkAbnormalPage tempValue = data;
        NetworkData networkData = new NetworkData(null, "NetworkAbnormalPage", JSON.toJSONString(tempValue));
        NetworkDataService.getInstance().add(networkData);
    }

    /**
     * Sends the whole list as one batch, each entry stamped with the current time, and has no
     * connectivity check, so it always makes the send attempt even offline. On failure every entry
     * becomes its own row so that replay can parse one NetworkDiagnostic per row; a null list
     * throws, and the calling task logs it.
     */
    private void eventualMustReportNetworkDiagnostic(List<NetworkDiagnostic> data) {
        List<ReporterParams> tempData = new ArrayList();
        for (NetworkDiagnostic n : data) {
            tempData.add(new ReporterParams(NetworkDiagnostic.class.getSimpleName(), n, DateUtils.getCurrentDateToLong()));
        }
        if (this.reporter.reportEvent(tempData)) {
            reportSavedNetworkData();
            return;
        }
        for (NetworkDiagnostic n2 : data) {
            NetworkData networkData = new NetworkData(null, NetworkDiagnostic.class.getSimpleName(), JSON.toJSONString(n2));
            NetworkDataService.getInstance().add(networkData);
        }
    }

    /**
     * Same store-when-offline, try, store-on-failure sequence as the page record; "NetworkError"
     * equals NetworkError.class.getSimpleName(), which is what replay matches against.
     */
    private void eventualMustReportNetworkError(NetworkError data) {
        if (!NetworkUtils.isConnected()) {
            NetworkData networkData = new NetworkData(null, "NetworkError", JSON.toJSONString(data));
            NetworkDataService.getInstance().add(networkData);
            return;
        }
        boolean reportSuccess = this.reporter.reportEvent("NetworkError", data);
        WLog.d(TAG, "reportEvent: " + JSON.toJSONString(data) + " success: " + reportSuccess);
        if (reportSuccess) {
            reportSavedNetworkData();
            return;
        }
        NetworkData networkData = new NetworkData(null, "NetworkError", JSON.toJSONString(data));
        NetworkDataService.getInstance().add(networkData);
    }

    /**
     * Same sequence for exceptions; "NetworkException" matches the simple class name checked
     * during replay.
     */
    private void eventualMustReportNetworkException(NetworkException data) {
        if (!NetworkUtils.isConnected()) {
            NetworkData networkData = new NetworkData(null, "NetworkException", JSON.toJSONString(data));
            NetworkDataService.getInstance().add(networkData);
            return;
        }
        boolean reportSuccess = this.reporter.reportEvent("NetworkException", data);
        WLog.d(TAG, "reportEvent: " + JSON.toJSONString(data) + " success: " + reportSuccess);
        if (reportSuccess) {
            reportSavedNetworkData();
            return;
        }
        NetworkData networkData = new NetworkData(null, "NetworkException", JSON.toJSONString(data));
        NetworkDataService.getInstance().add(networkData);
    }

    /**
     * Unlike the other single-record methods, this one skips the connectivity check and always
     * attempts the send first.
     */
    private void eventualMustReportNetworkStatusInfo(NetworkStatusInfo data) {
        boolean reportSuccess = this.reporter.reportEvent("NetworkStatusInfo", data);
        WLog.d(TAG, "reportEvent: " + JSON.toJSONString(data) + " success: " + reportSuccess);
        if (reportSuccess) {
            reportSavedNetworkData();
            return;
        }
        NetworkData networkData = new NetworkData(null, "NetworkStatusInfo", JSON.toJSONString(data));
        NetworkDataService.getInstance().add(networkData);
    }

    public static NRMReporter getInstance() {
        return ourInstance;
    }

    /**
     * Reads every stored row and drops the whole backlog unsent if it holds more rows than
     * NRMConfigHelper's maximum. Otherwise it rebuilds each row into its class by type name and
     * sends them all as one batch. Example: with a maximum of 50, 51 rows are deleted without
     * sending, while 50 rows are sent. Rows are deleted only when the batch send succeeds, and
     * then all of them go, including rows that failed to parse or had an unknown type.
     */
    private void reportSavedNetworkData() {
        List<NetworkData> queryData = NetworkDataService.getInstance().query();
        WLog.d(TAG, "reportSavedNetworkData, data size: " + queryData.size());
        if (queryData.isEmpty()) {
            return;
        }
        if (NRMConfigHelper.getInstance().getMaxValidSavedNumber() < queryData.size()) {
            NetworkDataService.getInstance().deleteAll();
            return;
        }
        List<ReporterParams> data = new ArrayList();
        for (NetworkData n : queryData) {
            // Starts as null for each row. The type names are distinct, so at most one branch
            // below assigns it, and a row whose type matches none of them or whose JSON fails to
            // parse leaves it null.
            Object obj = null;
            if (StringUtil.equals("NetworkAbnormalPage", n.getType())) {
                try {
                    obj = JSON.parseObject(n.getContent(), NetworkAbnormalPage.class);
                } catch (Exception e) {
                    obj = null;
                    e.printStackTrace();
                }
            }
            if (StringUtil.equals(NetworkException.class.getSimpleName(), n.getType())) {
                try {
                    obj = JSON.parseObject(n.getContent(), NetworkException.class);
                } catch (Exception e2) {
                    obj = null;
                    e2.printStackTrace();
                }
            }
            if (StringUtil.equals(NetworkError.class.getSimpleName(), n.getType())) {
                try {
                    obj = JSON.parseObject(n.getContent(), NetworkError.class);
                } catch (Exception e3) {
                    obj = null;
                    e3.printStackTrace();
                }
            }
            if (StringUtil.equals(NetworkDiagnostic.class.getSimpleName(), n.getType())) {
                try {
                    obj = JSON.parseObject(n.getContent(), NetworkDiagnostic.class);
                } catch (Exception e4) {
                    obj = null;
                    e4.printStackTrace();
                }
            }
            if (StringUtil.equals(NetworkStatusInfo.class.getSimpleName(), n.getType())) {
                try {
                    obj = JSON.parseObject(n.getContent(), NetworkStatusInfo.class);
                } catch (Exception e5) {
                    obj = null;
                    e5.printStackTrace();
                }
            }
            if (obj != null) {
                // The replay time, not the original event time, becomes the record's time.
                data.add(new ReporterParams(n.getType(), obj, DateUtils.getCurrentDateToLong()));
            }
        }
        boolean reportSuccess = this.reporter.reportEvent(data);
        WLog.d(TAG, "reportEvent: " + JSON.toJSONString(data) + " success: " + reportSuccess);
        // On failure the rows stay stored and are retried after the next successful live send or
        // the next init.
        if (reportSuccess) {
            NetworkDataService.getInstance().deleteAll();
        }
    }

    /**
     * Flushes any backlog left from earlier runs on the worker thread; it returns without waiting
     * for the flush to finish.
     */
    public void init() {
        this.mExecutor.submit(new Runnable() {
            public void run() {
                try {
                    NRMReporter.this.reportSavedNetworkData();
                } catch (Exception e) {
                    WLog.e(NRMReporter.TAG, "init e: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When the switch or sampling check says no, the page record is dropped rather than stored.
     * The record object is built on the worker thread from the captured arguments.
     */
    public void reportAbnormalDefaultPage(final String address, final String errorType) {
        if (SwitchAndSamplingRateHelper.isWillReport()) {
            this.mExecutor.submit(new Runnable() {
                public void run() {
                    try {
                        NRMReporter.this.eventualMustReportNetworkAbnormalPage(new NetworkAbnormalPage(address, errorType));
                    } catch (Exception e) {
                        WLog.e(NRMReporter.TAG, "reportNetworkException e: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The list is captured by reference, so any change the caller makes to it before the task runs
     * changes what is sent.
     */
    public void reportNetworkDiagnostic(final List<NetworkDiagnostic> networkDiagnosticList) {
        if (SwitchAndSamplingRateHelper.isWillReport()) {
            this.mExecutor.submit(new Runnable() {
                public void run() {
                    try {
                        NRMReporter.this.eventualMustReportNetworkDiagnostic(networkDiagnosticList);
                    } catch (Exception e) {
                        WLog.e(NRMReporter.TAG, "reportNetworkException e: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void reportNetworkError(final NetworkError networkException) {
        if (SwitchAndSamplingRateHelper.isWillReport()) {
            this.mExecutor.submit(new Runnable() {
                public void run() {
                    try {
                        NRMReporter.this.eventualMustReportNetworkError(networkException);
                    } catch (Exception e) {
                        WLog.e(NRMReporter.TAG, "reportNetworkException e: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The networkInfo snapshot is taken and written into the caller's object on the worker thread,
     * so it reflects network data when the task runs, not when this method was called.
     */
    public void reportNetworkException(final NetworkException networkException) {
        if (SwitchAndSamplingRateHelper.isWillReport()) {
            this.mExecutor.submit(new Runnable() {
                public void run() {
                    try {
                        networkException.setNetworkInfo(JSON.toJSONString(NetworkInfoHandler.getNetworkInfoData()));
                        NRMReporter.this.eventualMustReportNetworkException(networkException);
                    } catch (Exception e) {
                        WLog.e(NRMReporter.TAG, "reportNetworkException e: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Gated and queued like the other report methods; the record itself is sent as given.
     */
    public void reportNetworkStatusInfo(final NetworkStatusInfo networkStatusInfo) {
        if (SwitchAndSamplingRateHelper.isWillReport()) {
            this.mExecutor.submit(new Runnable() {
                public void run() {
                    try {
                        NRMReporter.this.eventualMustReportNetworkStatusInfo(networkStatusInfo);
                    } catch (Exception e) {
                        WLog.e(NRMReporter.TAG, "reportNetworkException e: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
