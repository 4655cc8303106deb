/*
 * Single callback that fills the screen with a personal-get response.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.MBPoststationPersonalGetResponseData;

public interface IPhonePersonalGetView extends IView {
    void updatePersonalGetData(MBPoststationPersonalGetResponseData personalGetResponseData);
}
