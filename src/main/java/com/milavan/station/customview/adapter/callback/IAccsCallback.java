/*
 * Single-method listener through which an implementer receives a CommunicateAccsStateModel via
 * updateState.
 */
package com.milavan.station.customview.adapter.callback;

import com.milavan.station.mtop.business.datamodel.CommunicateAccsStateModel;

public interface IAccsCallback {
    public void updateState(CommunicateAccsStateModel model);
}
