package app.util;

import com.milavan.station.common_business.model.MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanFastballStaMessageFloatingQueryCnResponse;

/**
 * Queries the floating notice of a scene (params sceneCode and the scrollId cursor), version 1.0,
 * with the ecode and session flags on, like every fastball message request.
 */
public class FloatingNoticeRequest extends BaseRequest<MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.sta.message.floating.query.cn";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return true;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanFastballStaMessageFloatingQueryCnResponse.class;
    }
}
