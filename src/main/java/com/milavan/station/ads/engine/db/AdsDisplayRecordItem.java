package com.milavan.station.ads.engine.db;

import java.io.Serializable;

/** One exposure folded into a statistic record: when it happened and its serial number. */
public class AdsDisplayRecordItem implements Serializable {
    public long exposureTime;
    public int serialNum;
}
