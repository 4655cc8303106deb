/*
 * Exposes MilavanStatistics click reporting as an IStatistics service routed at
 * /service/milavan_statistics. init does nothing, and ctrlClick forwards its arguments unchanged.
 */
package com.milavan.station.common_business.utils.statistics;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.milavan.station.foundation.statistics.IStatistics;

import java.util.Map;

@Route(path = "/service/milavan_statistics")
public class MilavanStatisticsImpl implements IStatistics {

    @Override
    public void init(Context context) {

    }

    @Override
    public void ctrlClick(String utKey, Map<String, String> pros) {
        MilavanStatistics.ctrlClick(utKey, pros);
    }
}
