/*
 * Declares a count callback as an int, which every implementer must provide.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.common_business.model.CommonCountToWaitData;

public interface IPreCheckInListNumView extends IView {

    void onRequestCheckInListNumSuccess(int num);

    /**
     * This has an empty default, so only an implementer that wants the CommonCountToWaitData form
     * overrides it.
     */
    default void onRequestCheckInListNumSuccess(CommonCountToWaitData num) {
    }

}
