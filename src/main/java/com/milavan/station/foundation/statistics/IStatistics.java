/*
 * Declares an ARouter provider, found at ROUTE_PATH, that reports a control click for a page with
 * string parameters.
 */
package com.milavan.station.foundation.statistics;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IStatistics extends IProvider {

    public static final String ROUTE_PATH = "/service/milavan_statistics";

    public void ctrlClick(String pageName, Map<String, String> params);
}
