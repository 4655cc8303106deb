/*
 * Declares one callback that delivers a list of MENewMailQueryData, plus the IView members.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MENewMailQueryData;

import java.util.List;

public interface IMEMailInfoView extends IView {
    void onMeMailInfo(List<MENewMailQueryData> meMailInfo);

}
