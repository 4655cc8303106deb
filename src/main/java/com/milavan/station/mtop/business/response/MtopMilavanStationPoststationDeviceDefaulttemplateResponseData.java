/*
 * Holds a device's default print templates as a list of TemplateEntity, plus a version string. The
 * gateway SDK fills both fields through the setters.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.printer.TemplateEntity;
import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The default print template of a device.
 */
public class MtopMilavanStationPoststationDeviceDefaulttemplateResponseData implements IMTOPDataObject {
    /**
     * Null when the answer carries no templates.
     */
    private List<TemplateEntity> templateConfigDTOList;
    /**
     * Kept as text, so versions are compared as strings.
     */
    private String templateVersion;

    public List<TemplateEntity> getTemplateConfigDTOList() {
        return templateConfigDTOList;
    }

    public void setTemplateConfigDTOList(List<TemplateEntity> templateConfigDTOList) {
        this.templateConfigDTOList = templateConfigDTOList;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }
}
