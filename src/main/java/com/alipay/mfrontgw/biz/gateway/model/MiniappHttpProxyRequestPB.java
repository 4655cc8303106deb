/*
 * Wire protobuf message describing an HTTP call that the gateway makes on a mini app's behalf. It
 * carries the app id, URL, method, headers and form data as string maps, a timeout, and a raw body
 * string. Its fields are plain public references, filled either directly or by tag number through
 * fillTagValue, and equals and hashCode compare all seven fields by value. ProxyRequest builds one
 * of these and passes it to the RPC proxy.
 */
package com.alipay.mfrontgw.biz.gateway.model;

import android.support.annotation.Keep;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@Keep
public final class MiniappHttpProxyRequestPB extends Message {

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_METHOD = "";
    /**
     * These are proto defaults only. The instance fields themselves stay null until they are
     * assigned.
     */
    public static final Integer DEFAULT_TIMEOUT = 0;
    public static final String DEFAULT_DATASTRING = "";
    public static final int TAG_APPID = 1;
    public static final int TAG_URL = 2;
    public static final int TAG_METHOD = 3;
    public static final int TAG_HEADERS = 4;
    public static final int TAG_DATA = 5;
    public static final int TAG_TIMEOUT = 6;
    public static final int TAG_DATASTRING = 7;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String         appId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String         url;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String         method;
    @ProtoField(tag = 4)
    public MapStringString headers;
    @ProtoField(tag = 5)
    public MapStringString data;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer        timeout;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String         dataString;

    /**
     * Shallow copy: the header and data maps are shared with the source rather than cloned.
     */
    public MiniappHttpProxyRequestPB(MiniappHttpProxyRequestPB other) {
        super(other);
        if (other == null)
            return;
        this.appId = other.appId;
        this.url = other.url;
        this.method = other.method;
        this.headers = other.headers;
        this.data = other.data;
        this.timeout = other.timeout;
        this.dataString = other.dataString;
    }

    public MiniappHttpProxyRequestPB() {
    }

    public final MiniappHttpProxyRequestPB fillTagValue(int tag, Object val) {
        switch (tag) {
            case 1:
                this.appId = (String) val;
                break;
            case 2:
                this.url = (String) val;
                break;
            case 3:
                this.method = (String) val;
                break;
            case 4:
                this.headers = (MapStringString) val;
                break;
            case 5:
                this.data = (MapStringString) val;
                break;
            case 6:
                this.timeout = (Integer) val;
                break;
            case 7:
                this.dataString = (String) val;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiniappHttpProxyRequestPB)) {
            return false;
        }
        MiniappHttpProxyRequestPB o = (MiniappHttpProxyRequestPB) other;
        // Uses Wire's null-aware equals, so two messages with the same null fields are equal.
        return equals(appId, o.appId) && equals(url, o.url) && equals(method, o.method)
               && equals(headers, o.headers) && equals(data, o.data) && equals(timeout, o.timeout)
               && equals(dataString, o.dataString);
    }

    @Override
    public final int hashCode() {
        // hashCode is the inherited cache field, where 0 means not yet computed.
        int result = hashCode;
        if (result != 0)
            return result;
        // Each field's hash is folded in with multiplier 37, with nulls counting as 0. With only
        // dataString "x" set, the result is 120; with only timeout 5 set, it is 5*37 = 185. A
        // total of 0 looks uncached, so it is recomputed on each call.
        result = (((((((appId != null ? appId.hashCode() : 0) * 37 + (url != null
            ? url.hashCode()
            : 0)) * 37 + (method != null ? method.hashCode() : 0)) * 37 + (headers != null
            ? headers.hashCode()
            : 0)) * 37 + (data != null ? data.hashCode() : 0)) * 37 + (timeout != null
            ? timeout.hashCode()
            : 0)) * 37 + (dataString != null ? dataString.hashCode() : 0));
        hashCode = result;
        return result;
    }
}
