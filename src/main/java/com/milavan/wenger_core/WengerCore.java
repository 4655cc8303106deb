/*
 * Public entry point that starts the library's modules in a fixed order, schedules removal of old
 * data and forwards event reports and the basic provider setter to the modules that handle them.
 */
package com.milavan.wenger_core;

import android.content.Context;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.basic.BasicProvider;
import com.milavan.wenger_channel.WChannel;
import com.milavan.wenger_core.collector.HandleCollector;
import com.milavan.wenger_core.reporter.EventsReporter;
import com.milavan.wenger_init.WInit;

public class WengerCore {
    public static final String TAG = "WengerCore";

    /**
     * WBasic is started first and WCore last; the cleanup is only queued here and runs later on
     * the collector's worker thread.
     */
    public static void init(Context context, boolean isIoT) {
        WBasic.init(context);
        WChannel.init(context);
        WInit.init(context);
        WCore.init(context, isIoT);

        /* 删除之前超过一个月的数据 */
        HandleCollector.getInstance().deleteBeforeIotEvent();
    }

    public static void reportEvent(String reportCode) {
        EventsReporter.reportEvent(reportCode);
    }

    public static void setBasicProvider(BasicProvider basicProvider) {
        WBasic.setBasicProvider(basicProvider);
    }
}
