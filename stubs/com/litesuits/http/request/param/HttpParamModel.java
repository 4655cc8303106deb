/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.request.param;

/** Marks an object whose fields are request parameters. */
public interface HttpParamModel {
}
