/*
 * View contract for a scan screen: the caller can show or dismiss the count dialog, navigate to a
 * URI, re-render the layout and pass in station order counts.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.CNStationOrderCountRes;
import com.taobao.verify.Verifier;

public interface IMilavanScanView extends IView{
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void showInvaildCountDialog();
    void dismissDialog();
    void nav(String uri);
    void renderLayout();
    void setStationOrderCount(CNStationOrderCountRes cnStationOrderCountRes);

}
