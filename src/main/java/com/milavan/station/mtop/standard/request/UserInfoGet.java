/*
 * Describes the session-bound check-in user info query, typed as a list of CommonWhUserTagDTO,
 * with endpoint and version chosen by StationHomeActivityV2.sPlatformSwitch.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectQueryUserInfo4CheckInResponse;
import com.milavan.station.mtop.standard.BaseRequest;

import java.util.List;

public class UserInfoGet extends BaseRequest<List<CommonWhUserTagDTO>> {

    @Override
    protected String getApiName() {
        // True gives community queryUserInfo4CheckIn, false the poststation variant;
        // QueryUserPhoneInfo maps to exactly the same endpoints, versions and response class.
        return StationHomeActivityV2.sPlatformSwitch ? "mtop.milavan.station.community.collect.queryUserInfo4CheckIn" : "mtop.milavan.station.poststation.collect.queryUserInfo4CheckIn";
    }

    @Override
    protected String getApiVersion() {
        // Must stay paired with getApiName: 1.0 for the community name, 2.0 for the poststation
        // name.
        return StationHomeActivityV2.sPlatformSwitch ? "1.0" : "2.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        // One response class serves both endpoints.
        return MtopMilavanStationPoststationCollectQueryUserInfo4CheckInResponse.class;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

}
