package com.milavan.station.statistics;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.milavan.station.foundation.statistics.IStatistics;

import java.util.Map;

/**
 * Registered with ARouter under this path as the IStatistics service. It forwards calls to the
 * static MilavanStatistics.
 */
@Route(path = "/service/milavan_statistics")
public class MilavanStatisticsImpl implements IStatistics {
    @Override
    public void ctrlClick(String ctrlName, Map<String, String> args) {
        MilavanStatistics.ctrlClick(ctrlName, args);
    }

    @Override
    public void init(Context context) {

    }
}
