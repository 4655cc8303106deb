/*
 * Holds a url beside JSON data; the data goes to the Template base constructor and the url stays
 * here.
 */
package com.milavan.print.core.engine.eval.common;

import com.google.gson.JsonObject;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class DynamicTemplate extends Template {

    final String url;

    public DynamicTemplate(String url, JsonObject data) {
        super(data);
        this.url = url;
    }

}
