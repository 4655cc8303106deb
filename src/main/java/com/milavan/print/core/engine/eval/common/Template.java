package com.milavan.print.core.engine.eval.common;

import com.google.gson.JsonObject;

/**
 * A print template with its data; the template text is set once it is evaluated.
 */
public abstract class Template {

    final JsonObject data;
    volatile String template;

    protected Template(JsonObject data) {
        this.data = data;
    }

    public JsonObject getData() {
        return data;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
