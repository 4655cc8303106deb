/*
 * Receives the full staff manager list for switching staff, or a failure with no details.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.EmployyMsgDTO;

import java.util.List;

public interface ISwitchStaffView {
    void getAllStaffManagerListSuccess(List<EmployyMsgDTO> employyMsgDTOList);

    void getAllStaffManagerListFailed();
}
