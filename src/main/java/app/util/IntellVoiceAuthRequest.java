/*
 * Describes the gateway request for the speech service's temporary credentials: its overrides give
 * the API name, version 1.0, the session and ecode flags and the response class to a BaseRequest
 * typed on CollectGetIntellVoiceAuth.
 */
package app.util;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationCommunityCollectGetIntellVoiceAuth;
import com.milavan.station.foundation.bean.CollectGetIntellVoiceAuth;

/**
 * Fetches the temporary credentials of the speech service (recognition and synthesis).
 */
public class IntellVoiceAuthRequest extends BaseRequest<CollectGetIntellVoiceAuth> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.getIntellVoiceAuth";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        // Sent with the signed-in session and without ecode.
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationCommunityCollectGetIntellVoiceAuth.class;
    }
}
