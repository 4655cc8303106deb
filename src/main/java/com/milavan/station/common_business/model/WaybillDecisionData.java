/*
 * Wraps a WaybillDecisionDTO together with a separate extension string map.
 */
package com.milavan.station.common_business.model;

import java.util.Map;

public class WaybillDecisionData {
    public Map<String, String> ext;
    public WaybillDecisionDTO model;
}
