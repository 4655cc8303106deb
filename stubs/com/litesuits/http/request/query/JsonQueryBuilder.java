/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.request.query;

import com.litesuits.http.data.Json;

/** Writes object-valued parameters as JSON text. */
public class JsonQueryBuilder extends ModelQueryBuilder {
    @Override
    protected CharSequence buildSentence(Object value) {
        return Json.get().toJson(value);
    }
}
