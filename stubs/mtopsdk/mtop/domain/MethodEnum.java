// Stand-in for the Mtop gateway SDK's HTTP method choice.
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET("GET"), POST("POST");

    private final String method;

    MethodEnum(String method) { this.method = method; }

    public String getMethod() { return method; }
}
