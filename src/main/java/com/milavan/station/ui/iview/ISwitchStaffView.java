/*
 * Reports the staff list as EmployyMsgDTO items on success, or a failure with no details. It does
 * not extend IView.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.EmployyMsgDTO;

import java.util.List;

public interface ISwitchStaffView {
    void getAllStaffManagerListFailed();

    void getAllStaffManagerListSuccess(List<EmployyMsgDTO> unbindStaffArrayList);
}
