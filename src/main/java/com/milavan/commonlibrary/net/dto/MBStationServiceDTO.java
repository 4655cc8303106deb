package com.milavan.commonlibrary.net.dto;

import java.io.Serializable;

/**
 * One business a station offers, as listed in its stationServiceInfos.
 */
public class MBStationServiceDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
