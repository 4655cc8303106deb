/*
 * Top-level ADX payload: an id, a uuid and the list of fly ads returned.
 */
package com.milavan.station.ads.engine.response.model.adx;

import java.io.Serializable;
import java.util.List;

/**
 * Data format for Adx
 */
public class AdxData implements Serializable {

    public List<AdxFlyAd> flyAdList;
    public String id;
    public String uuid;
}
