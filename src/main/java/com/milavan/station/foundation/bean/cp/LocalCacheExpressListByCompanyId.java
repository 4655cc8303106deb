/*
 * Cached list of SpayStaExpressRelationDTO entries, stored together with a long timestamp.
 */
package com.milavan.station.foundation.bean.cp;

import java.io.Serializable;
import java.util.List;

public class LocalCacheExpressListByCompanyId implements Serializable {
    public List<SpayStaExpressRelationDTO> result;
    public long timestamp;
}
