/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.request.param;

import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

/** A parameter model that picks its own query builder. */
public abstract class HttpRichParamModel implements HttpParamModel {

    protected ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }

    public ModelQueryBuilder getModelQueryBuilder() {
        return createQueryBuilder();
    }
}
