/*
 * An MTOP response object with three public String counts, arrived, arriving and pickup, each null
 * until assigned.
 */
package com.milavan.station.mtop.business.datamodel;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CNStationOrderCountRes implements IMTOPDataObject {

    public String arrived;
    public String arriving;
    public String pickup;

    public CNStationOrderCountRes() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
