package util;

import com.milavan.station.common_business.model.SettingCodeDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.QueryStationSettingValueResponse;

import java.util.List;

/**
 * Reads the current values (description, link) of the station settings named in "settingCodes"
 * (a JSON array of setting codes).
 */
public class QueryStationSettingValueRequest extends BaseRequest<List<SettingCodeDTO>> {

    public static final String API_NAME = "mtop.milavan.station.community.setting.queryStationSettingValue";

    @Override
    protected String getApiName() {
        return API_NAME;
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
        return QueryStationSettingValueResponse.class;
    }
}
