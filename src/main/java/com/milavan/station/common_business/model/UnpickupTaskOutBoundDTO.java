/*
 * Holds an outbound result for unpicked tasks: the list of entries, a result message, a
 * stop-check-out type and an optional popup model.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;

import java.io.Serializable;
import java.util.List;

public class UnpickupTaskOutBoundDTO implements Serializable {
    public WHCheckInPopupModel popupVO;
    public List<UnpickupTaskOutBoundListDTO> result;
    public String resultMsg;
    public String stopCheckOutType;
}
