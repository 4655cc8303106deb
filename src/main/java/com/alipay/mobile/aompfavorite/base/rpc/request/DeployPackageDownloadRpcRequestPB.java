/*
 * Wire protobuf request with an int32 reqType (tag 1) and a PackageInfoReqPB (tag 2); values
 * arrive by tag via fillTagValue, and equality and the cached hash use both fields.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DeployPackageDownloadRpcRequestPB extends Message {
    public static final int TAG_PACKINFOREQ = 2;

    public static final int TAG_REQTYPE = 1;

    /**
     * Zero is only the declared default; the constructors leave reqType null.
     */
    public static final Integer DEFAULT_REQTYPE = 0;

    @ProtoField(tag = 2)
    public PackageInfoReqPB packInfoReq;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer reqType;

    public DeployPackageDownloadRpcRequestPB() {
    }

    /**
     * A null source gives an empty instance; otherwise both fields are copied by reference.
     */
    public DeployPackageDownloadRpcRequestPB(DeployPackageDownloadRpcRequestPB deployPackageDownloadRpcRequestPB) {
        super(deployPackageDownloadRpcRequestPB);
        if (deployPackageDownloadRpcRequestPB != null) {
            this.reqType = deployPackageDownloadRpcRequestPB.reqType;
            this.packInfoReq = deployPackageDownloadRpcRequestPB.packInfoReq;
        }
    }

    /**
     * Unmatched tags fall through the switch and leave the message untouched; the instance is
     * returned either way.
     */
    public DeployPackageDownloadRpcRequestPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.reqType = (Integer) obj;
                break;
            case 2:
                this.packInfoReq = (PackageInfoReqPB) obj;
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof DeployPackageDownloadRpcRequestPB) && equals(this.reqType, ((DeployPackageDownloadRpcRequestPB) obj).reqType) && equals(this.packInfoReq, ((DeployPackageDownloadRpcRequestPB) obj).packInfoReq));
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; e.g.
        // reqType 0 and null packInfoReq yield 0*37+0 = 0, which is recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            i = ((this.reqType != null ? this.reqType.hashCode() : 0) * 37) + (this.packInfoReq != null ? this.packInfoReq.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
