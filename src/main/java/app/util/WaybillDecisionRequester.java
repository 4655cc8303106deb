package app.util;

import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.WaybillDecisionResponse;

/**
 * The waybill decision of the recognition service: what is known of a mail number (receivers,
 * package snapshot, prompts), queried with the scan's picture and local OCR result.
 */
public class WaybillDecisionRequester extends BaseRequest<WaybillDecisionDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.tpsdisengine.waybill.decision";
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
        return WaybillDecisionResponse.class;
    }
}
