/*
 * Starts the full-link tracking SDK when the application is set up, and keeps its on/off switches
 * in default shared preferences in step with remote config. preInitForApplication reads the stored
 * switches and starts either the host-process or the lite-process variant of the SDK. In the main
 * process it also posts a delayed task that looks up the config service, registers a change
 * listener and writes any changed switch values back to preferences. Only startFullLink reads
 * those stored values, so a config change affects later starts and not an SDK that is already
 * running.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.alipay.android.phone.fulllinktracker.api.AlipayFLSdk;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.mobilesdk.apm.fulllink.FLLiteProcessConfigProvider;
import com.alipay.android.phone.mobilesdk.apm.fulllink.FLMainProcessConfigProvider;
import com.alipay.android.phone.mobilesdk.apm.fulllink.FLV1DataCarrier;
import com.alipay.android.phone.mobilesdk.apm.fulllink.FgBgEventObserver;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.Arrays;
import java.util.List;

public class ApmReflectedEntry {
    /**
     * Set to true only at the end of the try block in startFullLink. While it is false, each call
     * schedules another switch check and tries the start again.
     */
    private static boolean initialized = false;
    /**
     * These two keys are the only ones the listener returns from getKeys, but each update reads
     * seven config values. The other five are refreshed only when one of these two changes, or
     * during the delayed check.
     */
    private static List<String> configKeys = Arrays.asList(
            "ig_closeFullLinkTracker",
            "ig_enableFullLinkDiagnosis");

    public static void onSetupMonitor(Context context) {
        UeoFullLinkOperator.createInstance();
    }

    /**
     * Only an Application context starts full link; any other Context makes this call do nothing.
     */
    public static void preInitForApplication(Context context) {
        if (context instanceof Application) startFullLink((Application) context);
    }

    private static void startFullLink(final Application application) {
        if (initialized) return;
        // Scheduled before the enabled check. A main process whose stored switch is off still
        // syncs config, which can turn tracking on for a later start.
        scheduleSwitcherCheck(application);
        // If the key was never written, the default comes from the process type. A fresh install
        // therefore tracks in the main process and not in other processes.
        if (PreferenceManager.getDefaultSharedPreferences(application).getBoolean("__key_fl_open__",
                                                                                  // FullLink is opened default only for main process if no settings is exist.
                                                                                  LoggerFactory.getProcessInfo().isMainProcess())) {
            try {
                if (LoggerFactory.getProcessInfo().isMainProcess()) {
                    // Before the first sync these read defaults that differ from the sync rules.
                    // For example, diagnosis defaults to false here, but a missing
                    // ig_enableFullLinkDiagnosis is later stored as true.
                    boolean useDiagnosis = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("__key_use_diagnosis__", false);
                    boolean usePerfDiagnosis = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("__key_use_perf_diagnosis__", true);
                    boolean useNewException = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("__key_use_new_exception__", false);
                    boolean useBlockTrace = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("__key_use_block_trace__", false);
                    boolean useNewStartAppAspect = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("__key_use_new_start_app_aspect__", false);
                    boolean useApmMonitor = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("__key_use_apm_monitor__", false);
                    AlipayFLSdk.initForHostProcess(application,
                            new Lazy<Handler>() {
                                private Handler createHandler() {
                                    return HandlerFactory.a().b();
                                }

                                @Override
                                protected final Handler lazeSet() {
                                    return createHandler();
                                }
                            },
                            new FLMainProcessConfigProvider(),
                            new FLV1DataCarrier(),
                            useDiagnosis,
                            useDiagnosis,
                            usePerfDiagnosis,
                            useNewException,
                            useBlockTrace,
                            useNewStartAppAspect,
                            useApmMonitor);
                    // Both branches register the same foreground/background observer under
                    // "FullLink_V2".
                    TianyanMonitorDelegator.putClientAutoEventDelegate("FullLink_V2", new FgBgEventObserver());
                    LoggerFactory.getTraceLogger().debug("FLink", "initNewFullLink, fullLink is enabled, main" +
                            ", useDiagnosis: " + useDiagnosis +
                            ", usePerformanceDiagnosis: " + usePerfDiagnosis +
                            ", useNewException: " + useNewException +
                            ", useBlockTrace: " + useBlockTrace +
                            ", useNewStartAppAspect: " + useNewStartAppAspect +
                            ", useApmMonitor: " + useApmMonitor);
                } else if (LoggerFactory.getProcessInfo().isLiteProcess()) {
                    // A lite process passes only a handler and its own config provider; none of
                    // the stored feature switches are read here.
                    AlipayFLSdk.initForSlaveProcess(application,
                            new Lazy<Handler>() {
                                private Handler createHandler() {
                                    return HandlerFactory.a().b();
                                }

                                @Override
                                protected final Handler lazeSet() {
                                    return createHandler();
                                }
                            },
                            new FLLiteProcessConfigProvider());
                    TianyanMonitorDelegator.putClientAutoEventDelegate("FullLink_V2", new FgBgEventObserver());
                    LoggerFactory.getTraceLogger().debug("FLink", "initNewFullLink, fullLink is enabled, lite.");
                }
                // This line is also reached when the process is neither main nor lite. Such a
                // process is marked initialized without starting anything, and later calls return
                // at once.
                initialized = true;
            } catch (Throwable e) {
                // Any failure while starting leaves initialized false, so the next call tries
                // again.
                LoggerFactory.getTraceLogger().error("FLink", "initNewFullLink, unhandled error.", e);
            }
        }
    }

    private static void scheduleSwitcherCheck(final Application application) {
        try {
            if (!LoggerFactory.getProcessInfo().isMainProcess()) return; // Check switcher only for main process.
            // checkSwitcherConfig runs on the factory handler 5000 ms after this call, not during
            // application setup.
            HandlerFactory.a().b().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    checkSwitcherConfig(application);
                }
            }, 5 * 1000);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("FLink", "checkFLSwitcher, unhandled error", e);
        }
    }

    private static void checkSwitcherConfig(final Application application) {
        try {
            // The service is found by interface name. If it is null, this process does no sync at
            // all for this run.
            final ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService == null) return; // Early return if there is no config service.

            // The listener ignores the key and value it is given. On any change to a watched key
            // it rereads all seven configs, so the stored switches always match one consistent set
            // of values.
            configService.addConfigChangeListener(new ConfigService.ConfigChangeListener() {
                @Override
                public final java.util.List<String> getKeys() {
                    return configKeys;
                }

                @Override
                public final void onConfigChange(String key, String value) {
                    updateSwitcherState(application,
                            configService.getConfig("ig_closeFullLinkTracker"),
                            configService.getConfig("ig_enableFullLinkDiagnosis"),
                            configService.getConfig("ig_openFLPerformanceDiagnosis"),
                            configService.getConfig("ig_openFLException"),
                            configService.getConfig("ig_openBlockTrace"),
                            configService.getConfig("ig_openFLNewStartAppAspect"),
                            configService.getConfig("ig_openFLApmMonitor"));
                }
            });
            // Syncs once right after registering, so current values are stored even if no change
            // ever fires.
            updateSwitcherState(application,
                    configService.getConfig("ig_closeFullLinkTracker"),
                    configService.getConfig("ig_enableFullLinkDiagnosis"),
                    configService.getConfig("ig_openFLPerformanceDiagnosis"),
                    configService.getConfig("ig_openFLException"),
                    configService.getConfig("ig_openBlockTrace"),
                    configService.getConfig("ig_openFLNewStartAppAspect"),
                    configService.getConfig("ig_openFLApmMonitor"));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("FLink", "checkFLSwitcherInternal, unhandled error.", e);
        }
    }

    @SuppressLint("ApplySharedPref")
    private static void updateSwitcherState(Application application,
                                            final String closeFL,
                                            final String useDiagnosis,
                                            final String usePerfDiagnosis,
                                            final String useNewException,
                                            final String useBlockTrace,
                                            final String useNewStartAppAspect,
                                            final String useApmMonitor) {
        try {
            // Case-sensitive: only null or exactly "false" keeps tracking on. For example,
            // "FALSE", "true" or "" all close it.
            boolean useFL = closeFL == null || "false".equals(closeFL); // When "false" or null, using FullLink.
            boolean diagnosisUseFl = !"false".equals(useDiagnosis); // On unless "false"; null counts as on.
            // These two switches follow the same rule as diagnosis: any value except exactly
            // "false", including null, turns them on.
            boolean perfDisUseFl = !"false".equals(usePerfDiagnosis);
            boolean exUseFl = !"false".equals(useNewException);
            boolean blockUseFl = !"false".equals(useBlockTrace);
            // The opposite rule applies to this switch and the next: only exactly "true" turns
            // them on, so null or "TRUE" leaves them off.
            boolean startAppUseFl = "true".equals(useNewStartAppAspect);
            boolean apmMonitorUseFl = "true".equals(useApmMonitor);

            // Seven booleans are read with the `|` operator rather than `||`, so every read runs.
            // The default passed for each read is the inverse of the new value, so a missing key
            // always counts as changed. Example: key absent and useFL true, so the default false
            // is returned, false != true holds, and a write follows.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
            if (sharedPreferences.getBoolean("__key_fl_open__", !useFL) != useFL |
                    sharedPreferences.getBoolean("__key_use_diagnosis__", !diagnosisUseFl) != diagnosisUseFl |
                    sharedPreferences.getBoolean("__key_use_perf_diagnosis__", !perfDisUseFl) != perfDisUseFl |
                    sharedPreferences.getBoolean("__key_use_new_exception__", !exUseFl) != exUseFl |
                    sharedPreferences.getBoolean("__key_use_block_trace__", !blockUseFl) != blockUseFl |
                    sharedPreferences.getBoolean("__key_use_new_start_app_aspect__", !startAppUseFl) != startAppUseFl |
                    sharedPreferences.getBoolean("__key_use_apm_monitor__", !apmMonitorUseFl) != apmMonitorUseFl) {
                // 配置发生变化，更新本地存储。
                sharedPreferences.edit()
                        .putBoolean("__key_fl_open__", useFL)
                        .putBoolean("__key_use_diagnosis__", diagnosisUseFl)
                        .putBoolean("__key_use_perf_diagnosis__", perfDisUseFl)
                        .putBoolean("__key_use_new_exception__", exUseFl)
                        .putBoolean("__key_use_block_trace__", blockUseFl)
                        .putBoolean("__key_use_new_start_app_aspect__", startAppUseFl)
                        .putBoolean("__key_use_apm_monitor__", apmMonitorUseFl)
                        .commit();
                LoggerFactory.getTraceLogger().debug("FLink", "FullLink switcher state has updated" +
                        ", useFL: " + useFL +
                        ", useDiagnosis: " + diagnosisUseFl +
                        ", useNewException: " + exUseFl +
                        ", useNewStartAppAspect: " + startAppUseFl +
                        ", useApmMonitor: " + apmMonitorUseFl);
            }
        } catch (Throwable e) {
            // Errors are only logged, and the stored switches keep their previous values.
            LoggerFactory.getTraceLogger().error("FLink", "updateFLSwitcher, unhandled error.", e);
        }
    }
}
