/*
 * Describes the station check-in MTOP call for the BaseRequest machinery. It supplies the API
 * name, version "1.0", a session requirement with no ecode, and the response class, and its result
 * type is MtBCommonCheckInResultData.
 */
package app.util;

import com.milavan.station.checkin.response.MtopMilavanStationPoststationCollectStationCheckInResponse;
import com.milavan.station.common_business.model.MtBCommonCheckInResultData;
import com.milavan.station.common_business.request.component.BaseRequest;

public class CheckInRequest extends BaseRequest<MtBCommonCheckInResultData> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.stationCheckIn";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationCollectStationCheckInResponse.class;
    }
}
