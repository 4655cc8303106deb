/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.request.param;

public enum HttpMethods {
    Get("GET"), Post("POST"), Put("PUT"), Delete("DELETE"), Head("HEAD");

    private final String methodName;

    HttpMethods(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
