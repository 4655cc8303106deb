/*
 * Holds a template string beside JSON data; the data goes to the Template base constructor and the
 * string stays here.
 */
package com.milavan.print.core.engine.eval.common;

import com.google.gson.JsonObject;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class PlainTextTemplate extends Template {

    final String template;

    public PlainTextTemplate(String template,JsonObject data) {
        super(data);
        this.template = template;
    }

}
