/*
 * Holds the app-wide reporting switches and per-report sampling rules in static fields, filled
 * first from local storage and then from a server query. requestSamplingRateConfig is the entry
 * point: it stores the Application, loads the cached values, then runs SamplingRateStep. A
 * successful reply replaces the in-memory state, calls MatrixInitializer when system data is
 * wanted, and is saved for the next launch. Readers see cached values until the reply arrives, and
 * keep them if the query fails.
 */
package com.milavan.wenger_apm.ssr;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.matrix.MatrixInitializer;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.nrpf.NRPFCallback;
import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.utils.StorageUtil;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.List;

public class SwitchAndSamplingRateHelper {

    public static final String TAG = "SwitchAndSamplingRateHelper";
    private static Application mApplication;
    private static boolean willReport;
    private static boolean willReportSystem;
    private static List<DefinitionMtopDTO> samplingRateConfig;

    /**
     * Returns the rule list of the first definition whose reportCode equals the argument. It
     * returns null when no config is loaded, the list is empty, or nothing matches.
     */
    public static List<SampleRateConfigDTO> getSamplingRateConfig(String reportCode) {
        if (samplingRateConfig == null) {
            return null;
        }

        if (samplingRateConfig.size() == 0) {
            return null;
        }

        for (DefinitionMtopDTO item: samplingRateConfig) {
            if (StringUtil.equals(reportCode, item.reportCode)) {
                return item.reportSampleRateConfigDTOS;
            }
        }

        return null;
    }

    public static boolean isWillReport() {
        return willReport;
    }

    public static boolean isWillReportSystem() {
        return willReportSystem;
    }

    private static void localInitSamplingRateConfig() {
        try {
            WLog.d(TAG, "localInitSamplingRateConfig");
            // 初始化缓存的配置 默认不上报
            willReport = StorageUtil.getInstance().getDataKeeper().get("SwitchAndSamplingRateHelper-willReport", false);
            willReportSystem = StorageUtil.getInstance().getDataKeeper().get("SwitchAndSamplingRateHelper-willReportSystem", false);

            String jSamplingRateConfig = StorageUtil.getInstance().getDataKeeper().get("SwitchAndSamplingRateHelper-samplingRateConfig", "");
            // An empty stored string leaves samplingRateConfig untouched, and it stays null on a
            // first launch.
            if (!StringUtil.isNull(jSamplingRateConfig)) {
                samplingRateConfig = JSON.parseArray(jSamplingRateConfig, DefinitionMtopDTO.class);
            }

            WLog.d(TAG, "willReport: " + willReport);
            WLog.d(TAG, "willReportSystem: " + willReportSystem);
            WLog.d(TAG, "samplingRateConfig: " + JSON.toJSONString(samplingRateConfig));

        } catch (Exception e) {
            WLog.i(TAG, "localInitSamplingRateConfig error: " + e.getMessage());
        }
    }

    private static void localSaveSamplingRateConfig(boolean willReport, boolean willReportSystem, List<DefinitionMtopDTO> sampleRateConfigDTOS) {
        try {
            StorageUtil.getInstance().getDataKeeper().put("SwitchAndSamplingRateHelper-willReport", willReport);
            StorageUtil.getInstance().getDataKeeper().put("SwitchAndSamplingRateHelper-willReportSystem", willReportSystem);
            StorageUtil.getInstance().getDataKeeper().put("SwitchAndSamplingRateHelper-samplingRateConfig", JSON.toJSONString(sampleRateConfigDTOS));
        } catch (Exception e) {
            WLog.i(TAG, "localSaveSamplingRateConfig error: " + e.getMessage());
        }
    }

    private static void onSamplingRateResponse(SamplingRateResponse samplingRateResponse) {
        WLog.d(TAG, "onSamplingRateResponse");
        // 填充数据到内存
        willReport = samplingRateResponse.willReport;
        willReportSystem = samplingRateResponse.willReportSystem;
        // All three fields are overwritten together, so a reply with a null list clears any cached
        // rules.
        samplingRateConfig = samplingRateResponse.reportDefinitionMtopDTOS;

        // 如果需要采集系统数据，则初始化Matrix
        if (willReportSystem) {
            openAPMMonitor();
        }

        WLog.d(TAG, "willReport: " + willReport);
        WLog.d(TAG, "willReportSystem: " + willReportSystem);
        WLog.d(TAG, "samplingRateConfig: " + JSON.toJSONString(samplingRateConfig));

        // 将配置缓存到本地
        localSaveSamplingRateConfig(willReport, willReportSystem, samplingRateConfig);
    }

    private static void openAPMMonitor() {
        // 判断是否已经被init
        WLog.i(TAG, "openAPMMonitor");
        // mApplication must already be set here, and requestSamplingRateConfig sets it before the
        // step runs.
        MatrixInitializer.checkInitMatrix(mApplication, false, true); // 初始化matrix
    }

    /**
     * 请求采样率
     */
    public static void requestSamplingRateConfig(Application application) {
        mApplication = application;
        // Cached values are loaded before the request so the switches can be read while the query
        // is in flight.
        localInitSamplingRateConfig();

        // 入参
        SamplingRateStep work = new SamplingRateStep();
        // 执行
        work.execute(SamplingRateResponse.class, new NRPFCallback.CallbackListener<SamplingRateResponse>() {
            @Override
            public void onCallback(NRPFResult<SamplingRateResponse> result) {
                try {
                    WLog.i(TAG, "requestSamplingRateConfig result: " + JSON.toJSONString(result));
                    // On failure or empty data nothing changes, so the cached values stay in
                    // effect. Exceptions thrown while handling the reply are caught and logged.
                    if (result.isSuccess() && result.getData() != null) {
                        onSamplingRateResponse(result.getData());
                    }
                } catch (Exception e) {
                    WLog.e(TAG, "requestSamplingRateConfig error: " + e.getMessage());
                }
            }
        });
    }
}
