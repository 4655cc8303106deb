package app.util;

import com.milavan.station.checkin.response.CheckLightBarDTO;
import com.milavan.station.checkin.response.CheckLightBarResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Checks a scanned light bar (shelf light strip terminal) code with the server before a check-in
 * uses it. Parameters: lightBarCode, and mailNo when a parcel is being checked in.
 */
public class LightBarCheckRequester extends BaseRequest<CheckLightBarDTO> {
    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.collect.checkLightBar";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        return CheckLightBarResponse.class;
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
