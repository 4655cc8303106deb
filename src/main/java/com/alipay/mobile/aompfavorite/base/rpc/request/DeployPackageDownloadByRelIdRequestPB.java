/*
 * Wire protobuf request pairing an int32 request type (tag 1) with a nested PackageInfoReqPB (tag
 * 2); fields are set by tag through fillTagValue, and equals and the cached hashCode combine both.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DeployPackageDownloadByRelIdRequestPB extends Message {
    public static final int TAG_PACKINFOREQ = 2;

    public static final int TAG_REQTYPE = 1;

    /**
     * Not applied by either constructor; a fresh instance holds null for reqType until it is set.
     */
    public static final Integer DEFAULT_REQTYPE = 0;

    @ProtoField(tag = 2)
    public PackageInfoReqPB packInfoReq;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer reqType;

    public DeployPackageDownloadByRelIdRequestPB() {
    }

    /**
     * Copies both references from a non-null source, so the copy and the source share the same
     * packInfoReq object.
     */
    public DeployPackageDownloadByRelIdRequestPB(DeployPackageDownloadByRelIdRequestPB deployPackageDownloadByRelIdRequestPB) {
        super(deployPackageDownloadByRelIdRequestPB);
        if (deployPackageDownloadByRelIdRequestPB != null) {
            this.reqType = deployPackageDownloadByRelIdRequestPB.reqType;
            this.packInfoReq = deployPackageDownloadByRelIdRequestPB.packInfoReq;
        }
    }

    /**
     * Casts obj to the type for tag 1 or 2, so a value of the wrong type throws
     * ClassCastException; unknown tags are ignored.
     */
    public DeployPackageDownloadByRelIdRequestPB fillTagValue(int i, Object obj) {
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
        return obj == this || ((obj instanceof DeployPackageDownloadByRelIdRequestPB) && equals(this.reqType, ((DeployPackageDownloadByRelIdRequestPB) obj).reqType) && equals(this.packInfoReq, ((DeployPackageDownloadByRelIdRequestPB) obj).packInfoReq));
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // Fields combine as reqType*37 + packInfoReq hash; e.g. reqType 2 with null
            // packInfoReq gives 74. A result of 0 is never kept, since 0 marks "not yet computed".
            i = ((this.reqType != null ? this.reqType.hashCode() : 0) * 37) + (this.packInfoReq != null ? this.packInfoReq.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
