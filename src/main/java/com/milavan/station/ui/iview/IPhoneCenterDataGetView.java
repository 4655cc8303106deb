/*
 * View contract for receiving a list of PhoneBussinessData records to refresh the data center.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.PhoneBussinessData;

import java.util.List;

public interface IPhoneCenterDataGetView extends IView {

    void updataDataCenter(List<PhoneBussinessData> dataList);
}
