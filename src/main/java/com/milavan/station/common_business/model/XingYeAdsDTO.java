/*
 * Describes an ad material with its id, a content map, tracking argument strings, and start and
 * end timestamps, both of which are 0 when unset.
 */
package com.milavan.station.common_business.model;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class XingYeAdsDTO implements IMTOPDataObject {
    public String adUtArgs;
    public long endTimestamp;
    public Map<String, String> materialContentMapper;
    public String materialId;
    public long startTimestamp;
    public String utLdArgs;
}
