/*
 * Carries a result envelope: a success flag, a result code and message, an integer code on tag
 * 100, and a repeated list of MiniAppInfoPB entries on tag 4. Instances are filled tag by tag
 * through fillTagValue or copied with the copy constructor. equals and hashCode cover the same
 * five fields in declaration order, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 小程序历史打开返回类
 */
public final class MiniAppHistoryResultPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MINIAPPINFOLIST = 4;

    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_RESULTCODE = "";
    /**
     * Tag 100 sits apart from tags 1 to 4, which is why fillTagValue tests for it before its
     * switch.
     */
    public static final int TAG_CODE = 100;
    public static final Integer DEFAULT_CODE = 0;
    public static final List<MiniAppInfoPB> DEFAULT_MINIAPPINFOLIST = Collections.emptyList();

    public static final Boolean DEFAULT_SUCCESS = false;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * 结果码
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    /**
     * 结果信息
     */

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;

    @ProtoField(tag = 100, type = Message.Datatype.INT32)
    public Integer code;

    /**
     * A null list and an empty list hash the same, because hashCode counts a null list as 1 and
     * the List contract gives an empty list a hash of 1.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<MiniAppInfoPB> miniAppInfoList;

    public MiniAppHistoryResultPB() {
    }

    public MiniAppHistoryResultPB(MiniAppHistoryResultPB miniAppHistoryResultPB) {
        super(miniAppHistoryResultPB);
        if (miniAppHistoryResultPB == null) {
            return;
        }
        this.success = miniAppHistoryResultPB.success;
        this.resultCode = miniAppHistoryResultPB.resultCode;
        this.resultMsg = miniAppHistoryResultPB.resultMsg;
        this.code = miniAppHistoryResultPB.code;
        // Only the list goes through the Message helper copyOf; the four scalar fields are
        // assigned directly.
        this.miniAppInfoList = copyOf(miniAppHistoryResultPB.miniAppInfoList);
    }

    /**
     * Tag 100 sets code, and tags 1 to 4 set their fields with a cast. Any other tag is ignored,
     * and this is returned for chaining. Tag 4 takes a raw List and stores it through
     * immutableCopyOf.
     */
    public MiniAppHistoryResultPB fillTagValue(int i, Object obj) {
        if (i != 100) {
            switch (i) {
                case 1:
                    this.success = (Boolean) obj;
                    break;
                case 2:
                    this.resultCode = (String) obj;
                    break;
                case 3:
                    this.resultMsg = (String) obj;
                    break;
                case 4:
                    this.miniAppInfoList = immutableCopyOf((List) obj);
                    break;
            }
        } else {
            this.code = (Integer) obj;
        }
        return this;
    }


    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppHistoryResultPB)) {
            return false;
        }
        MiniAppHistoryResultPB miniAppHistoryResultPB = (MiniAppHistoryResultPB) obj;
        // The fields are compared in declaration order, so code on tag 100 is checked before the
        // list on tag 4.
        return equals(this.success, miniAppHistoryResultPB.success) && equals(this.resultCode, miniAppHistoryResultPB.resultCode) && equals(this.resultMsg, miniAppHistoryResultPB.resultMsg) && equals(this.code, miniAppHistoryResultPB.code) && equals(this.miniAppInfoList, miniAppHistoryResultPB.miniAppInfoList);
    }

    public int hashCode() {
        int resultMsgHash = 0;
        // a null repeated field hashes as 1
        int listHash = 1;
        if (this.hashCode != 0) {
            return this.hashCode;
        }
        int successHash = this.success != null ? this.success.hashCode() : 0;
        int afterResultCode = ((successHash * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37;
        if (this.resultMsg != null) {
            resultMsgHash = this.resultMsg.hashCode();
        }
        int afterCode = ((afterResultCode + resultMsgHash) * 37) + (this.code != null ? this.code.hashCode() : 0);
        if (this.miniAppInfoList != null) {
            listHash = this.miniAppInfoList.hashCode();
        }
        // With every field null, afterCode is 0 and listHash is 1, so the result is 1, which is
        // nonzero and therefore stays cached.
        int result = (afterCode * 37) + listHash;
        this.hashCode = result;
        return result;
    }
}
