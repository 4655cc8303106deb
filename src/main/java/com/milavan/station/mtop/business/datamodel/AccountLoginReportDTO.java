/*
 * Wraps one public GlobalPopupDTO field, which is null until assigned.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.common_business.model.GlobalPopupDTO;

public class AccountLoginReportDTO {

    public GlobalPopupDTO globalPopup;
}
