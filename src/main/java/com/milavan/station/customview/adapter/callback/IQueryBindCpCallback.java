package com.milavan.station.customview.adapter.callback;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.CnStationUserInfo;
import com.milavan.station.mtop.business.datamodel.StationSwitchCompanyData;

import java.util.List;

/**
 * Answers of QueryBindCpAPI: the stations the account is bound to, the station user's info, and
 * errors.
 */
public interface IQueryBindCpCallback {
    void onSuccuss(List<StationSwitchCompanyData> companyList);

    void onUserInfoSuccuss(CnStationUserInfo userInfo);

    void onUserInfoError();

    void onError(MtopErrorEvent event);
}
