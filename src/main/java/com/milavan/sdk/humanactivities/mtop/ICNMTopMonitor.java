package com.milavan.sdk.humanactivities.mtop;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Optional monitor CNMtopNetwork reports each finished request to, with its start time in ms.
 */
public interface ICNMTopMonitor {

    void reportNetResult(CNMtopRequest request, MtopResponse response, long msStart);
}
