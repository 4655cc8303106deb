package com.milavan.wenger_apm.blm;

import com.milavan.wenger_apm.reporter.APMReporter;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.utils.DateUtils;

/**
 * Stamps a measured value with the device and app and hands it to the APM reporter, which
 * applies the sampling rules of "CommonDataModel".
 */
public final class CommonMonitorCollector {
    private CommonMonitorCollector() {
    }

    public static void reportCommonMonitorData(CommonDataModel data) {
        if (data == null) {
            return;
        }
        data.timeStamp = String.valueOf(DateUtils.getCurrentDateToLong());
        data.deviceId = WBasic.getUniqueId();
        data.digitalSpaceCode = WBasic.getDigitalSpaceCode();
        data.appName = WBasic.getAppName();
        data.appVersion = IOTAppConfig.getVersionName();
        APMReporter.getInstance().reportEvent(data, false);
    }
}
