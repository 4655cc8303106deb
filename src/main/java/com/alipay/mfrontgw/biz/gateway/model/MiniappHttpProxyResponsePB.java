/*
 * Wire protobuf message that carries the gateway's reply to a proxied HTTP call. It holds a
 * success flag with an error code and message, the HTTP status code, the response headers as a
 * string map, and the body as text. It is filled by tag through fillTagValue or by direct field
 * access, and it compares and hashes by the value of all six fields.
 */
package com.alipay.mfrontgw.biz.gateway.model;

import android.support.annotation.Keep;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@Keep
public final class MiniappHttpProxyResponsePB extends Message {

    /**
     * These are proto defaults only. The fields below start null, so readers of success or
     * statusCode must handle null rather than assume these values.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_ERRORCODE = "";
    public static final String DEFAULT_ERRORMSG = "";
    public static final Integer DEFAULT_STATUSCODE = 0;
    public static final String DEFAULT_BODY = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_ERRORCODE = 2;
    public static final int TAG_ERRORMSG = 3;
    public static final int TAG_STATUSCODE = 4;
    public static final int TAG_HEADERS = 5;
    public static final int TAG_BODY = 6;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean        success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String         errorCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String         errorMsg;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer        statusCode;
    @ProtoField(tag = 5)
    public MapStringString headers;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String         body;

    /**
     * Shallow copy: the headers map is shared with the source.
     */
    public MiniappHttpProxyResponsePB(MiniappHttpProxyResponsePB other) {
        super(other);
        if (other == null)
            return;
        this.success = other.success;
        this.errorCode = other.errorCode;
        this.errorMsg = other.errorMsg;
        this.statusCode = other.statusCode;
        this.headers = other.headers;
        this.body = other.body;
    }

    public MiniappHttpProxyResponsePB() {
    }

    /**
     * Unknown tags are ignored, and a mismatched value type throws ClassCastException. The method
     * returns this for chaining.
     */
    public final MiniappHttpProxyResponsePB fillTagValue(int tag, Object val) {
        switch (tag) {
            case 1:
                this.success = (Boolean) val;
                break;
            case 2:
                this.errorCode = (String) val;
                break;
            case 3:
                this.errorMsg = (String) val;
                break;
            case 4:
                this.statusCode = (Integer) val;
                break;
            case 5:
                this.headers = (MapStringString) val;
                break;
            case 6:
                this.body = (String) val;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiniappHttpProxyResponsePB)) {
            return false;
        }
        MiniappHttpProxyResponsePB o = (MiniappHttpProxyResponsePB) other;
        return equals(success, o.success) && equals(errorCode, o.errorCode)
               && equals(errorMsg, o.errorMsg) && equals(statusCode, o.statusCode)
               && equals(headers, o.headers) && equals(body, o.body);
    }

    @Override
    public final int hashCode() {
        // Returns the value cached in the inherited hashCode field, where 0 means not yet
        // computed.
        int result = hashCode;
        if (result != 0)
            return result;
        // Folds the fields in order with multiplier 37, with null counting as 0. A message with
        // only body "x" hashes to 120, while one with only statusCode 2 gives 2*37*37 = 2738.
        result = ((((((success != null ? success.hashCode() : 0) * 37 + (errorCode != null
            ? errorCode.hashCode()
            : 0)) * 37 + (errorMsg != null ? errorMsg.hashCode() : 0)) * 37 + (statusCode != null
            ? statusCode.hashCode()
            : 0)) * 37 + (headers != null ? headers.hashCode() : 0)) * 37 + (body != null
            ? body.hashCode()
            : 0));
        hashCode = result;
        return result;
    }
}
