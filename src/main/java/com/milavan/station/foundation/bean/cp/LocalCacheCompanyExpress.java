/*
 * Cached list of StationCompanyExpressInfoDTO entries, stored together with a long timestamp.
 */
package com.milavan.station.foundation.bean.cp;

import java.io.Serializable;
import java.util.List;

public class LocalCacheCompanyExpress implements Serializable {

    public List<StationCompanyExpressInfoDTO> result;

    public long timestamp;
}
