/*
 * Serializable holder for two strings, a template type and an ad template, with plain getters and
 * setters; both fields start as null.
 */
package com.milavan.station.printer;

import java.io.Serializable;

public class TemplateEntity implements Serializable {

    private String templateType;
    private String adTemplate;

    public String getAdTemplate() {
        return adTemplate;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setAdTemplate(String adTemplate) {
        this.adTemplate = adTemplate;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
