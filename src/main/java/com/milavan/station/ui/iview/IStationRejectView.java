/*
 * Callbacks a station reject screen receives: the order information query, delivered as a list of
 * orders on success, and the success or failure of the reject itself.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.taobao.verify.Verifier;

import java.util.List;

public interface IStationRejectView  extends IView {
    // Reference to Verifier, never taken at runtime.
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void onQueryOrderInfoSuccess(List<LogisticOrderData> orders);

    void onQueryOrderInfoFail();

    void onStationRejectSuccess();

    void onStationRejectFail();
}
