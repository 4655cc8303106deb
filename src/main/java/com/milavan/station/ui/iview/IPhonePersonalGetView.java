/*
 * Declares one update carrying MBPoststationPersonalGetResponseData, plus the IView progress mask
 * and toasts.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.MBPoststationPersonalGetResponseData;

public interface IPhonePersonalGetView extends IView {
    void updatePersonalGetData(MBPoststationPersonalGetResponseData dto);
}
