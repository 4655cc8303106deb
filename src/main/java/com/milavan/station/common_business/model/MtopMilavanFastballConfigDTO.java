/*
 * Holds two string-to-string scene maps and two polling intervals; the intervals are boxed Longs
 * that are null when absent, so check them before unboxing.
 */
package com.milavan.station.common_business.model;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanFastballConfigDTO implements IMTOPDataObject {
    public Map<String, String> popSceneMap;
    public Map<String, String> floatingSceneMap;
    public Long floatingPollingTimeSec;
    public Long messageBoxPollingTimeSec;

    public MtopMilavanFastballConfigDTO() {
    }
}
