/*
 * Declares the expanded-site settings query for BaseRequest: api name, version 1.0, response
 * class, and the ecode and session flags.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.ExpandSiteDetailGroupDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationSettingQueryExpandSiteSettingsResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Reads the station's expanded-site settings.
 */
public class SettingQueryExpandSiteSettings extends BaseRequest<ExpandSiteDetailGroupDTO> {

    /**
     * The response class is MtopMilavanStationPoststationSettingQueryExpandSiteSettingsResponse,
     * while the type parameter names ExpandSiteDetailGroupDTO.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationSettingQueryExpandSiteSettingsResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.setting.queryExpandSiteSettings";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    /**
     * Ecode is off here, unlike MtopMilavanFastballConfigRequest, which turns it on.
     */
    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }
}
