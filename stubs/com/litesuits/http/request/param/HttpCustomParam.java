/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.request.param;

/** A model field whose parameter value the model builds itself. */
public interface HttpCustomParam {
    CharSequence buildValue();
}
