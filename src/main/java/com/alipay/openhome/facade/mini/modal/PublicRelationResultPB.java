/*
 * Carries the reply to a public-relation query: a success flag, a result code, a message text and
 * a repeated list of PublicRelationModelPB entries under Wire tag 4. Instances are built by the
 * copy constructor or field by field through fillTagValue. equals and hashCode both cover all four
 * fields, and hashCode caches its result in the inherited hashCode field. The DEFAULT_ constants
 * are not applied by the shown constructors, so unset fields stay null.
 */
package com.alipay.openhome.facade.mini.modal;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PublicRelationResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTMSG = "";
    public static final List<PublicRelationModelPB> DEFAULT_PUBLICRELATIONMODELLIST = Collections.emptyList();

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_PUBLICRELATIONMODELLIST = 4;

    /**
     * 请求是否成功
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * 返回错误码
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    /**
     * 返回提示
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;

    /**
     * Tag 4 is repeated, so each list element is one embedded PublicRelationModelPB message.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<PublicRelationModelPB> publicRelationModelList;

    public PublicRelationResultPB(PublicRelationResultPB message) {
        super(message);
        if (message == null) {
            return;
        }
        this.success = message.success;
        this.resultCode = message.resultCode;
        this.resultMsg = message.resultMsg;
        // The list goes through the inherited copyOf helper, while the three scalar fields are
        // assigned directly.
        this.publicRelationModelList = copyOf(message.publicRelationModelList);
    }

    public PublicRelationResultPB() {
    }

    public PublicRelationResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTMSG:
                this.resultMsg = (String) value;
                break;
            case TAG_PUBLICRELATIONMODELLIST:
                // The value is cast unchecked to a list of PublicRelationModelPB and passed
                // through immutableCopyOf; a value that is not a List fails at the cast.
                this.publicRelationModelList = immutableCopyOf((List<PublicRelationModelPB>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PublicRelationResultPB)) {
            return false;
        }

        PublicRelationResultPB other = (PublicRelationResultPB) obj;
        // List equality compares the nested entries in order through their own equals.
        return equals(success, other.success)
                && equals(resultCode, other.resultCode)
                && equals(resultMsg, other.resultMsg)
                && equals(publicRelationModelList, other.publicRelationModelList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultMsg != null ? resultMsg.hashCode() : 0);
            // A null list contributes 1, the same value List.hashCode gives for an empty list, so
            // null and empty lists hash alike even though equals tells them apart.
            result = result * 37 + (publicRelationModelList != null ? publicRelationModelList.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
