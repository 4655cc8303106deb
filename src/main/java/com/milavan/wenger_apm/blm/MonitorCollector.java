/*
 * Front door for BLM and generic metric collection. Every public call checks the report switch on
 * the caller's thread and, if the switch is on, queues the real work onto one background thread.
 * Because the executor has a single thread, tasks run one at a time in submission order, so a
 * bizBlmStart, blmStart, blmEnd sequence from one thread is applied in that order. Each task
 * catches and logs its own exception, so one failure does not stop later tasks.
 */
package com.milavan.wenger_apm.blm;

import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;
import com.milavan.wenger_base.log.WLog;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description: BLM+性能数据收集
 * 所有模块的收集，都异步的 提交到自己的线程池中
 */
public class MonitorCollector {
    private static final String TAG = "APM|MonitorCollector";

    private static final MonitorCollector ourInstance = new MonitorCollector();
    /**
     * A single worker keeps the BLMMonitorCollector and BLMBizUniqueIDManager calls serialized and
     * ordered; this class never shuts it down.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private MonitorCollector() {
    }

    public static MonitorCollector getInstance() {
        return ourInstance;
    }

    /**
     * BLM 提交数据到线程池
     *
     * @param chaincode     链路追踪 Code
     * @param nodecode      节点Code
     * @param bizid         业务ID
     * @param traceid       traceid
     * @param nodeEventCode code节点事件Code
     */
    private void submitBlmEnd(final String chaincode, final String nodecode, final String bizid,
                              final String traceid, final String nodeEventCode, final Map<String, Object> context) {
        // The switch is read when the call is made, not when the task runs, so a call dropped here
        // is lost even if reporting is turned on later.
        if (!SwitchAndSamplingRateHelper.isWillReport()) {
            return;
        }
        // The Runnable captures the context map by reference and serializes it later on the
        // worker, so changes the caller makes before the task runs can show up in the report.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    BLMMonitorCollector.end(chaincode, nodecode, bizid, traceid, nodeEventCode, context);
                } catch (Exception e) {
                    WLog.e(TAG, "submitBlmEnd e: " + e.getMessage());
                }
            }
        });
    }

    private void submitBlmEvent(final String chaincode, final String nodecode, final String nodeEventCode,
                                final Map<String, Object> context) {
        if (!SwitchAndSamplingRateHelper.isWillReport()) {
            return;
        }
        // Events keep no pending state, so unlike blmEnd this does not depend on an earlier
        // blmStart.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    BLMMonitorCollector.event(chaincode, nodecode, nodeEventCode, context);
                } catch (Exception e) {
                    WLog.e(TAG, "submitBlmEnd e: " + e.getMessage());
                }
            }
        });
    }

    /**
     * BLM 提交数据到线程池
     *
     * @param chaincode     链路追踪 Code
     * @param nodecode      节点Code
     */
    private void submitBlmStart(final String chaincode, final String nodecode) {
        if (!SwitchAndSamplingRateHelper.isWillReport()) {
            return;
        }
        // This starts or restarts timing for the chain and node pair; it must be queued before the
        // matching blmEnd for that end to find the record.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    BLMMonitorCollector.start(chaincode, nodecode);
                } catch (Exception e) {
                    WLog.e(TAG, "submitBlmStart e: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 提交数据到线程池
     *
     * @param measureKey 指标 key
     * @param data       数据
     * @param feature    特征
     */
    private void submitReportEvent(final String measureKey, final long data, final String feature) {
        if (!SwitchAndSamplingRateHelper.isWillReport()) {
            return;
        }
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Wraps the three values in a CommonDataModel and passes it to
                    // CommonMonitorCollector on the worker thread.
                    CommonMonitorCollector.reportCommonMonitorData(new CommonDataModel(measureKey, data, feature));
                } catch (Exception e) {
                    WLog.e(TAG, "submitFault e: " + e.getMessage());
                }
            }
        });
    }


    /**
     * BLM 业务流程结束，清除链路唯一标识
     *
     * @param chaincode 链路追踪 Code
     */
    public void bizBlmEnd(final String chaincode) {
        if (!SwitchAndSamplingRateHelper.isWillReport()) {
            return;
        }
        // Runs on the same worker, so records started and events queued after this get newly
        // created IDs for the chain.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    BLMBizUniqueIDManager.end(chaincode);
                } catch (Exception e) {
                    WLog.e(TAG, "bizBlmEnd e: " + e.getMessage());
                }
            }
        });
    }

    /**
     * BLM 业务流程开始，创建链路唯一标识
     *
     * @param chaincode 链路追踪 Code
     */
    public void bizBlmStart(final String chaincode) {
        if (!SwitchAndSamplingRateHelper.isWillReport()) {
            return;
        }
        // Overwrites any IDs already held for the chain, so a second start gives the chain a new
        // identity.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    BLMBizUniqueIDManager.start(chaincode);
                } catch (Exception e) {
                    WLog.e(TAG, "bizBlmStart e: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取 BLM 数据
     *
     * @param chaincode     链路追踪 Code
     * @param nodecode      节点Code
     * @param bizid         业务ID
     * @param traceid       traceid
     * @param nodeEventCode code节点事件Code
     */
    public void blmEnd(String chaincode, String nodecode, String bizid, String traceid,
                       String nodeEventCode, Map<String, Object> context) {
        submitBlmEnd(chaincode, nodecode, bizid, traceid, nodeEventCode, context);
    }

    public void blmEvent(String chaincode, String nodecode, String nodeEventCode, Map<String, Object> context) {
        submitBlmEvent(chaincode, nodecode, nodeEventCode, context);
    }

    /**
     * 获取 BLM 数据
     *
     * @param chaincode 链路追踪 Code
     * @param nodecode  节点Code
     */
    public void blmStart(String chaincode, String nodecode) {
        submitBlmStart(chaincode, nodecode);
    }


    /**
     * Metric path, gated and queued the same way as the BLM calls.
     */
    public void reportEvent(String measureKey, long data, String feature) {
        submitReportEvent(measureKey, data, feature);
    }


}
