// Stand-in for the Mtop gateway SDK's response base: subclasses hold the answer's data object,
// filled by fastjson from the gateway's JSON answer (api, v, ret, data).
package mtopsdk.mtop.domain;

import java.io.Serializable;

public abstract class BaseOutDo implements IMTOPDataObject, Serializable {
    private String api;
    private String v;
    private String[] ret;

    public abstract Object getData();

    public String getApi() { return api; }

    public void setApi(String api) { this.api = api; }

    public String getV() { return v; }

    public void setV(String v) { this.v = v; }

    public String[] getRet() { return ret; }

    public void setRet(String[] ret) { this.ret = ret; }
}
